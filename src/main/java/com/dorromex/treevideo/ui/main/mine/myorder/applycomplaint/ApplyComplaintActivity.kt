/*
 * Collects a complaint text of up to 200 characters, a phone number and one to three images,
 * uploads each image to OSS, then sends the URLs and the form to the presenter. The image picker's
 * result comes back through onActivityResult, which replaces selectList and redraws the grid.
 * Submit checks the form, shows a dialog and starts one upload per image. The upload callbacks
 * share the counter j, and the last success posts message 0 to mHandler, which runs submitMessage
 * to join the URLs and call saveData. The presenter answers with saveDataSuccess, which closes the
 * screen, or onError.
 */
package com.dorromex.treevideo.ui.main.mine.myorder.applycomplaint

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.support.v7.widget.GridLayoutManager
import android.text.Editable
import android.text.TextWatcher

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseKActivity
import com.dorromex.treevideo.ui.main.mine.myorder.applycomplaint.photo.FullyGridLayoutManager
import com.dorromex.treevideo.ui.main.mine.myorder.applycomplaint.photo.GridImageAdapter
import com.dorromex.treevideo.utils.oss.OSSUtils
import com.dorromex.treevideo.utils.oss.ProgressCallback
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import kotlinx.android.synthetic.main.activity_complain_want.*

class ApplyComplaintActivity : BaseKActivity(), ApplyComplaintContract.View {
    // Hides the dialog opened on submit, so the form stays usable for another try.
    override fun onError(msg: String) {
        showToast(msg)
        hideDialog()
    }

    override fun saveDataSuccess(msg: String) {
        showToast(msg)
        finish()
    }

    override fun layoutId(): Int {
        return R.layout.activity_complain_want
    }

    override fun initData() {
    }

    // Created on first use in initView; attachView there pairs with detachView in onDestroy.
    private val mPresenter: ApplyComplaintPresenter by lazy { ApplyComplaintPresenter(this) }
    // Both come from the launching intent's "suid" and "id" extras and go unchanged into saveData.
    var suid = ""
    var id = ""
    override fun initView() {
        mPresenter.attachView(this)
        iv_back.setOnClickListener { finish() }
        tv_title.setText(resources.getString(R.string.apply_complaint))
        id = intent.getStringExtra("id")
        suid = intent.getStringExtra("suid")

        et_content.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // When the trimmed text passes 200, the raw text is cut to its first 200 characters
            // and the cursor is moved to the end; setText calls this listener again, but then the
            // length is 200, so the cut happens once. For example, pasting 250 characters keeps
            // 200 and shows "200/200".
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.toString().trim().length > 200) {
                    et_content.setText(s.toString().substring(0, 200))
                    et_content.setSelection(200)
                    showToast(resources.getString(R.string.toast_feedback_maxlength))
                }
                // The counter shows the untrimmed length.
                tv_content_num.setText(String.format("%s/200", et_content.text.length))
            }
        })

        // 主题
        themeId = R.style.picture_white_style

        var manager = FullyGridLayoutManager(this@ApplyComplaintActivity, 3, GridLayoutManager.VERTICAL, false)
        recyclerView_Pic.setLayoutManager(manager)
        // The adapter gets the same list as selectList, and its add cell opens the picker through
        // onAddPicClickListener.
        adapter = GridImageAdapter(this@ApplyComplaintActivity, onAddPicClickListener)
        adapter.setList(selectList)
        adapter.setSelectMax(maxSelectNum)
        recyclerView_Pic.setAdapter(adapter)

        /**
         * 提交投诉
         */
        submit.setOnClickListener {
            // Checks run in order: content, then phone, then at least one image; the upload starts
            // only when all three pass.
            var str = et_content.text
            if (str.length == 0) {
                var s = resources.getString(R.string.toast_complaint)
                showToast(s)
                return@setOnClickListener
            }
            if (ed_phone.text.length == 0) {
                // The phone field's hint is shown as the warning.
                var mobile = ed_phone.hint.toString()
                showToast(mobile)
                return@setOnClickListener
            }
            if (selectList.isNotEmpty()){
                showDialog()
                upLoadImageToOss()
            }else{
                showToast("请选择图片")
            }

        }


    }


    // Replaced whole in onActivityResult, and handed back to the picker so earlier choices stay
    // checked.
    private var selectList: List<LocalMedia> = ArrayList()
    // Caps both the grid and the picker; showPic sets it to 3 again.
    var maxSelectNum = 3//默认3
    lateinit var adapter: GridImageAdapter

    /**
     * 选择多张图片的监听
     */
    private val onAddPicClickListener = object : GridImageAdapter.onAddPicClickListener {
        override fun onEmpty() {
        }

        override fun onAddPicClick() {
            showPic()
        }
    }

    // Message 0 comes from the last upload success and runs submitMessage on the looper of the
    // thread that built the activity.
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                0 -> submitMessage()
            }
        }
    }

    // imageOssList holds URLs in the order the uploads finish; both fields are cleared when an
    // upload round starts.
    var imageOssPath = ""
    var imageOssList = ArrayList<String>()
    //将图片的oss地址传给后台
    fun submitMessage() {
        //拼接图片地址
        if (imageOssList.size > 1) {

            // Each URL is followed by a comma, then the last comma is cut: [a, b] gives "a,b," and
            // then "a,b".
            for (i in 0 until imageOssList.size) {
                imageOssPath += String.format("%s%s", imageOssList[i], ",")
            }
            var lastIndexOf = imageOssPath.lastIndexOf(",")
            imageOssPath = imageOssPath.substring(0, lastIndexOf)
        } else {
            // A single URL is used as it is, with no comma.
            imageOssPath = imageOssList[0].toString()
        }


        // Content and phone are trimmed here, not when they are checked.
        mPresenter.saveData(
            id,
            imageOssPath,
            et_content.text.toString().trim(),
            ed_phone.text.toString().trim(),
            suid
        )
    }

    // Opens an image-only picker that allows one to three images and the camera, with compression
    // on; upLoadImageToOss reads each image's compressPath.
    private fun showPic() {
        maxSelectNum = 3
        PictureSelector.create(this@ApplyComplaintActivity)
                .openGallery(PictureMimeType.ofImage())
                .theme(themeId)
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)
                .imageSpanCount(4)//每行显示
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .previewVideo(true)
                .isCamera(true)
                .isZoomAnim(true)
                .compress(true)
            .glideOverride(160, 160)
                .isGif(true)
                .selectionMedia(selectList)
                .minimumCompressSize(100)
                .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    //开始上传图片
    fun upLoadImageToOss() {
        // 所有回调共用的完成计数
        var j = 0
        // A new submit starts from no URLs, so a failed earlier try leaves none behind.
        imageOssList.clear()
        imageOssPath = ""
        // Each image gets its own upload to "imageapply" with its own callback.
        for (i in 0 until selectList.size) {
            OSSUtils.newInstance(this).putObjectMethod("imageapply", selectList[i].compressPath, object : ProgressCallback<PutObjectRequest, PutObjectResult> {
                override fun onSuccess(putObjectRequest: PutObjectRequest, putObjectResult: PutObjectResult, url: String) {
                    imageOssList.add(url)
                    // j counts successes across all callbacks. With 3 images, the first two
                    // successes raise j to 1 and 2, and the third sees j == 2 == size - 1, so it
                    // posts message 0 and resets j. After a failure, j stays short and no message
                    // is sent.
                    when (j) {
                        selectList.size - 1 -> {
                            mHandler.sendEmptyMessage(0)
                            j = 0
                        }
                        else -> j++
                    }

                }

                override fun onProgress(putObjectRequest: PutObjectRequest, currentSize: Long, totalSize: Long) {
                }

                override fun onFailure(putObjectRequest: PutObjectRequest,
                                       clientException: ClientException,
                                       serviceException: ServiceException) {
                    // Only the dialog is closed here; the URLs already uploaded stay in
                    // imageOssList until the next submit clears them.
                    showToast("上传OSS服务器失败 " + serviceException.message)
                    hideDialog()
                }
            })
        }
    }


    /**
     * 结果回调
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker leaves the earlier selection in place.
        if (resultCode== Activity.RESULT_OK){
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data)
                    // The adapter is given the new list object, because the assignment above
                    // replaced the one it held.
                    adapter.setList(selectList)
                    adapter.notifyDataSetChanged()
                }
            }
        }

    }


    // Stays 0 until initView sets the picker style.
    var themeId: Int = 0

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

}
