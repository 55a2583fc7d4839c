/*
 * Lets the user choose a group avatar and a name before moving on to the description step. Tapping
 * the avatar row opens a dialog offering camera or gallery. Either path runs the picture selector
 * with a square crop and compression, and onActivityResult previews the compressed file, then
 * uploads it to OSS. The upload's success callback stores the returned URL and posts to the
 * handler, which closes the progress dialog. The next button requires that URL and a non-blank
 * name, and passes both on as extras.
 */
package com.dorromex.treevideo.ui.huanxin.group.create

import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.utils.ImageLoader
import com.dorromex.treevideo.utils.oss.OSSUtils
import com.dorromex.treevideo.utils.oss.ProgressCallback
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.mylhyl.circledialog.CircleDialog
import com.mylhyl.circledialog.callback.ConfigButton
import com.mylhyl.circledialog.callback.ConfigDialog
import com.mylhyl.circledialog.params.ButtonParams
import com.mylhyl.circledialog.params.DialogParams

import kotlinx.android.synthetic.main.activity_create_group_name.*
import org.jetbrains.anko.startActivity

class CreateGroupNameActivity : BaseActivity<BasePresent<*>>() {
    /**
     * Local path of the compressed image, set in onActivityResult and read by upLoad2Oss.
     */
    var mAlbumPath = ""
    /**
     * URL returned by the OSS upload. It stays empty until an upload succeeds, and the next button
     * refuses to proceed while it is empty.
     */
    var mAlbumOssPath = ""

    companion object {
        /**
         * Set in initLogic and cleared in onDestroy only while it still points at this instance,
         * so destroying an older instance does not wipe a newer one's reference.
         */
        var createGroupNameActivity: CreateGroupNameActivity? = null
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_create_group_name
    }

    override fun onDestroy() {
        if (createGroupNameActivity === this) {
            createGroupNameActivity = null
        }
        super.onDestroy()
    }

    /**
     * This screen has no presenter.
     */
    override fun getMPresenter(): BasePresent<*>? {
        return null
    }

    override fun initLogic() {
        createGroupNameActivity = this
    }

    override fun setListener() {
        iv_back.setOnClickListener {
            finish()
        }
        tv_title.text = resources.getString(R.string.group_create)
        rel_avatar.setOnClickListener {
            showPhotoDialog()
        }

        ed_nickname.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int,
                                           after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int,
                                       count: Int) {
                // The length test uses the trimmed text, but the cut uses the raw text. For
                // example, "  abcdefghij" is twelve characters but trims to ten, so it is kept.
                // Eleven trimmed characters are cut to the first ten raw ones. The setText call
                // fires this listener again, but at most ten characters remain, so it stops there.
                if (s.toString().trim().toString().length > 10) {
                    ed_nickname.setText(s.toString().substring(0, 10))
                    // setText resets the caret, so it is moved back to the end.
                    ed_nickname.setSelection(10)
                    showToast(String.format(resources.getString(R.string.toast_maxlength), 10))
                }
            }
        })

        btn_next.setOnClickListener {
            // The avatar is checked first, so with no avatar and no name only the avatar toast
            // appears.
            if (TextUtils.isEmpty(mAlbumOssPath)) {
                showToast(resources.getString(R.string.group_avatar_hint))
                return@setOnClickListener
            }
            val name = ed_nickname.text
            // A name made only of whitespace counts as empty and reveals the inline hint instead
            // of a toast.
            if (TextUtils.isEmpty(name.trim())) {
                tv_name_hint.visibility = View.VISIBLE
                return@setOnClickListener
            }
            startActivity<CreateGroupDescActivity>("name" to ed_nickname.text.trim().toString() ,
                    "avatar" to mAlbumOssPath)
        }
    }

    override fun processLogic() {
    }

    fun showPhotoDialog() {
        CircleDialog.Builder(this)
                .configDialog(object : ConfigDialog() {
                    override fun onConfig(params: DialogParams) {
                        params.animStyle = R.style.dialogWindowAnim
                    }
                })
                .setItems(arrayOf(resources.getString(R.string.regist_take_photo), resources.getString(R.string.regist_almb)), AdapterView.OnItemClickListener { parent, view, position, id ->
                    if (position == 0) {
                        // Position 0 is the camera and position 1 is the gallery, matching the
                        // order of the items array.
                        takePic()
                    } else if (position == 1) {
                        selectImage()
                    }
                }).setNegative(resources.getString(R.string.cancel), null)
                .configNegative(object : ConfigButton() {
                    override fun onConfig(params: ButtonParams) {
                        params.textColor = Color.RED
                    }
                })
                .show()
    }

    /**
     * Opens the gallery for a single image with no camera tile, a 1:1 crop at 300x300 and
     * compression at quality 60.
     */
    fun selectImage() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .selectionMode(PictureConfig.SINGLE)
                .imageSpanCount(3)
                .isCamera(false)
                .enableCrop(true)
                .circleDimmedLayer(false)
                .showCropFrame(true)
                .cropWH(300, 300)
                .withAspectRatio(1, 1)
                .showCropGrid(false)
                .compress(true)
                .cropCompressQuality(60)
                .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    /**
     * Uses the same crop and compression settings as selectImage but opens the camera directly.
     * Both use CHOOSE_REQUEST, so onActivityResult handles them the same way.
     */
    fun takePic() {
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .enableCrop(true)
                .circleDimmedLayer(false)
                .showCropFrame(true)
                .cropWH(300, 300)
                .withAspectRatio(1, 1)
                .showCropGrid(false)
                .compress(true)
                .cropCompressQuality(60)
                .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // When data is null nothing changes, and any earlier avatar and URL are kept.
        if (data != null) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // 图片选择
                val localMedia = PictureSelector.obtainMultipleResult(data)
                if (localMedia!!.size > 0) {
                    val media = localMedia!![0]
                    // compressPath is read because both pickers enable compression.
                    mAlbumPath = media.compressPath
                    ImageLoader.loadImageLocal(this@CreateGroupNameActivity, image_head, mAlbumPath)
                    // A new pick replaces mAlbumPath, but mAlbumOssPath keeps the earlier URL
                    // until the new upload succeeds.
                    upLoad2Oss()
                }
            }
        }
    }

    /**
     * Handler() binds to the Looper of the thread that creates the activity, so what=0 from the
     * upload callback runs hideDialog there.
     */
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            if (msg?.what == 0) {
                hideDialog()
            }

        }

    }

    /**
     * Shows the progress dialog, which stays up until the success or failure callback closes it.
     */
    fun upLoad2Oss() {
        showDialog()
        OSSUtils.newInstance(this)
                .putObjectMethod("gourp_avatar", mAlbumPath, object : ProgressCallback<PutObjectRequest, PutObjectResult> {
                    override fun onSuccess(putObjectRequest: PutObjectRequest, putObjectResult: PutObjectResult, url: String) {
                        mAlbumOssPath = url
                        // Success ends through the handler rather than by calling hideDialog
                        // directly.
                        handler.sendEmptyMessage(0)
                    }

                    override fun onProgress(putObjectRequest: PutObjectRequest, currentSize: Long, totalSize: Long) {

                    }

                    override fun onFailure(putObjectRequest: PutObjectRequest, clientException: ClientException, serviceException: ServiceException) {
                        // The toast text includes only serviceException's message.
                        showToast("上传OSS服务器失败 " + serviceException.message)
                        hideDialog()
                    }
                })


    }
}
