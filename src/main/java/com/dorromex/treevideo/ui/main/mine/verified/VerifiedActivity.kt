/*
 * Shows the real-name verification screen and lets the user submit a name, an ID number and two
 * ID-card photos. initView reads apply_status from the stored user info and sets one of four
 * layouts: "0" and "1" are read-only, "2" is an editable resubmission with the previous data
 * preloaded, and any other value is a blank form. Photos go through showPhotoDialog, then takePic
 * or selectImage, then onActivityResult, then upLoadZ2Oss, which stores the returned URL in
 * zm_path or fm_path according to is_zheng. The submit button in initData checks all four values
 * and hands them to the presenter, and onTranslatorApplyApiAdd ends the flow.
 */
package com.dorromex.treevideo.ui.main.mine.verified

import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView

import cc.shinichi.library.ImagePreview

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseKActivity
import com.dorromex.treevideo.base.IBaseView
import com.dorromex.treevideo.utils.ImageLoader
import com.dorromex.treevideo.utils.LoginUtils
import com.dorromex.treevideo.utils.oss.OSSUtils
import com.dorromex.treevideo.utils.oss.ProgressCallback
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.mylhyl.circledialog.CircleDialog
import com.mylhyl.circledialog.callback.ConfigButton
import com.mylhyl.circledialog.callback.ConfigDialog
import com.mylhyl.circledialog.params.ButtonParams
import com.mylhyl.circledialog.params.DialogParams
import kotlinx.android.synthetic.main.activity_verified.*

class VerifiedActivity : BaseKActivity(),VerifiedContract.View{

    // Created on first access, which is the attachView call in initView; it is detached again in
    // onDestroy.
    private val mPresenter: VerifiedPresenter by lazy { VerifiedPresenter(this) }
    // The "0" default never matters, because initView overwrites it before any branch reads it.
    var verified_status: String = "0"
    // Chooses which side the next photo belongs to: true means iv_image_1 and zm_path, false means
    // iv_image_2 and fm_path. Click handlers set it before opening the picker. The upload callback
    // reads it when the upload finishes, not when it starts.
    var is_zheng: Boolean = true
    // Holds only the latest picker result; it is cleared on every return, and only element 0 is
    // ever used.
    var localMediaList = ArrayList<LocalMedia>()
    // Remote URLs of the front and back photos; an empty string means no photo yet, and submit
    // refuses to proceed.
    var zm_path: String = ""
    var fm_path: String = ""
    // Presenter callback after a successful submission: it shows the server message and closes the
    // screen.
    override fun onTranslatorApplyApiAdd(msg: String) {
        showToast(msg)
        finish()
    }

    override fun layoutId(): Int {
        return R.layout.activity_verified
    }

    override fun initView() {
        mPresenter.attachView(this)
        iv_back.setOnClickListener {
            finish()
        }
        tv_title.text = "实名认证"

        // If user info is null, the safe call yields null and toString() gives "null", so the
        // final else branch shows a blank form; a null apply_status does the same.
        verified_status = LoginUtils.getUserInfo()?.apply_status.toString()
        if (verified_status.equals("0")){
            //审核中
            ll_status.visibility = View.VISIBLE
            line_status.visibility = View.VISIBLE
            et_name.isFocusable = false
            et_id.isFocusable = false
            tv_status.setTextColor(Color.parseColor("#2685E5"))
            tv_status.text = "审核中"
            et_name.setText(LoginUtils.getUserInfo()?.realname)
            et_name.isEnabled = false
            et_id.setText(LoginUtils.getUserInfo()?.idcard)
            et_id.isEnabled = false
            tv_upload_1.visibility = View.GONE
            tv_upload_2.visibility = View.GONE
            tv_upload_str_1.visibility = View.GONE
            tv_upload_str_2.visibility = View.GONE
            // Hiding ll_submit makes the submit listener from initData unreachable in this
            // read-only state.
            ll_submit.visibility = View.GONE
            ImageLoader.loadImage(this, iv_image_1, LoginUtils.getUserInfo()?.idimgzm)
            ImageLoader.loadImage(this, iv_image_2, LoginUtils.getUserInfo()?.idimgfm)
            iv_image_1.setOnClickListener {
                // The !! throws if the stored front-image URL is null when the image is tapped.
                seeImage(LoginUtils.getUserInfo()?.idimgzm!!)
            }
            iv_image_2.setOnClickListener {
                seeImage(LoginUtils.getUserInfo()?.idimgfm!!)
            }
        }else if (verified_status.equals("1")){
            //认证成功
            ll_status.visibility = View.VISIBLE
            line_status.visibility = View.VISIBLE
            et_name.isFocusable = false
            et_id.isFocusable = false
            tv_status.setTextColor(Color.parseColor("#51D1A5"))
            tv_status.text = "已认证"
            et_name.setText(LoginUtils.getUserInfo()?.realname)
            et_name.isEnabled = false
            et_id.setText(LoginUtils.getUserInfo()?.idcard)
            et_id.isEnabled = false
            tv_upload_1.visibility = View.GONE
            tv_upload_2.visibility = View.GONE
            tv_upload_str_1.visibility = View.GONE
            tv_upload_str_2.visibility = View.GONE
            ll_submit.visibility = View.GONE
            ImageLoader.loadImage(this, iv_image_1, LoginUtils.getUserInfo()?.idimgzm)
            ImageLoader.loadImage(this, iv_image_2, LoginUtils.getUserInfo()?.idimgfm)
            iv_image_1.setOnClickListener {
                seeImage(LoginUtils.getUserInfo()?.idimgzm!!)
            }
            iv_image_2.setOnClickListener {
                seeImage(LoginUtils.getUserInfo()?.idimgfm!!)
            }
        }else if (verified_status.equals("2")){
            //认证失败
            ll_status.visibility = View.VISIBLE
            line_status.visibility = View.VISIBLE
            // Rejected state: fields stay editable and tv_upload_1/2 stay visible, so either photo
            // can be replaced.
            et_name.isFocusable = true
            et_id.isFocusable = true
            tv_status.setTextColor(Color.parseColor("#fff52b2b"))
            tv_status.text = "未通过"
            et_name.setText(LoginUtils.getUserInfo()?.realname)
            et_id.setText(LoginUtils.getUserInfo()?.idcard)
            tv_upload_str_1.visibility = View.GONE
            tv_upload_str_2.visibility = View.GONE
            ImageLoader.loadImage(this, iv_image_1, LoginUtils.getUserInfo()?.idimgzm)
            ImageLoader.loadImage(this, iv_image_2, LoginUtils.getUserInfo()?.idimgfm)

            // Seeding the paths from the stored URLs lets a resubmission pass the empty checks
            // without uploading both photos again; either !! throws if that URL is missing.
            zm_path = LoginUtils.getUserInfo()?.idimgzm!!
            fm_path = LoginUtils.getUserInfo()?.idimgfm!!

            // Previews always show the URL stored in user info, not zm_path or fm_path.
            iv_image_1.setOnClickListener {
                seeImage(LoginUtils.getUserInfo()?.idimgzm!!)
            }
            iv_image_2.setOnClickListener {
                seeImage(LoginUtils.getUserInfo()?.idimgfm!!)
            }
            tv_upload_1.setOnClickListener{
                is_zheng = true
                showPhotoDialog()
            }
            tv_upload_2.setOnClickListener {
                is_zheng = false
                showPhotoDialog()
            }
        }else{
            // Any other status, including "null", lands here; the upload buttons are hidden and
            // the image views themselves open the picker.
            ll_status.visibility = View.GONE
            line_status.visibility = View.GONE
            et_name.isFocusable = true
            et_id.isFocusable = true
            tv_upload_1.visibility = View.GONE
            tv_upload_2.visibility = View.GONE
            iv_image_1.setOnClickListener {
                is_zheng = true
                showPhotoDialog()
            }
            iv_image_2.setOnClickListener {
                is_zheng = false
                showPhotoDialog()
            }
        }

    }

    override fun initData() {
        // Checks run in order and the first failure shows a toast and stops; the name and ID
        // messages reuse the field hints. Example: name "  " trims to empty, so the name hint is
        // shown and nothing is sent.
        ll_submit.setOnClickListener {
            if (TextUtils.isEmpty(et_name.text.toString().trim())){
                showToast(et_name.hint.toString())
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(et_id.text.toString().trim())){
                showToast(et_id.hint.toString())
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(zm_path)){
                showToast("请选择身份证正面照片")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(fm_path)){
                showToast("请选择身份证反面照片")
                return@setOnClickListener
            }
            // Trimming is used only for the checks; the untrimmed text is what gets sent.
            mPresenter.translatorApplyApiadd(et_name.text.toString(), et_id.text.toString(), zm_path,fm_path)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    // Item position 0 opens the camera and position 1 opens the gallery; the cancel button has no
    // listener and only closes the dialog.
    fun showPhotoDialog(){
        val items = arrayOf("拍照", "从手机相册选择")
        CircleDialog.Builder(this)
                .configDialog(object : ConfigDialog() {
                    override fun onConfig(params: DialogParams) {
                        params.animStyle = R.style.dialogWindowAnim
                    }
                })
                .setItems(items, AdapterView.OnItemClickListener { parent, view, pos, id ->
                    when(pos){
                        0 -> takePic()
                        1 -> selectImage()
                    }
                })
                .setNegative(resources.getString(R.string.cancel),null)
                .configNegative(object : ConfigButton() {
                    override fun onConfig(params: ButtonParams) {
                        params.textColor = Color.RED
                    }
                })
                .show()
    }

    // Single-image gallery pick with a camera tile and compression on. It uses the same
    // CHOOSE_REQUEST code as takePic, so one onActivityResult branch handles both.
    fun selectImage() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .selectionMode(PictureConfig.MULTIPLE)
                .maxSelectNum(1)
                .imageSpanCount(3)
                .isCamera(true)
                .enableCrop(false)
                .compress(true)
                .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    // Camera capture with compression on, returning through the same CHOOSE_REQUEST code as the
    // gallery.
    fun takePic() {
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .enableCrop(false)
                .circleDimmedLayer(false) // 是否圆形裁剪
                .showCropFrame(false) // 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false) // 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .compress(true)
                .maxSelectNum(1)
                .cropCompressQuality(60)// 图片压缩后质量
                .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    // Uploads the compressed file of the first picked item under a key built from the user uid
    // plus "/verified"; the !! throws if no user info is stored. The loading dialog opened here is
    // closed in both onSuccess and onFailure.
    fun upLoadZ2Oss(){
        showDialog()
        OSSUtils.newInstance(this)
                .putObjectMethod(LoginUtils.getUserInfo()!!.uid.toString() + "/verified",
                        localMediaList.get(0).compressPath,object: ProgressCallback<PutObjectRequest,
                        PutObjectResult> {
                    // On success, is_zheng decides which of zm_path or fm_path receives the
                    // returned URL.
                    override fun onSuccess(request: PutObjectRequest, result: PutObjectResult, url: String) {
                        if (is_zheng){
                            zm_path = url
                        }else{
                            fm_path = url
                        }
                        hideDialog()
                    }

                    override fun onFailure(request: PutObjectRequest, clientException: ClientException, serviceException: ServiceException) {
                        // Only the service exception's message goes into the toast.
                        showToast("上传OSS服务器失败 " + serviceException.message)
                        hideDialog()
                    }

                    // Progress is ignored; the loading dialog is the only sign that an upload is
                    // running.
                    override fun onProgress(request: PutObjectRequest, currentSize: Long, totalSize: Long) {
                    }
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null Intent is skipped, and resultCode is never checked, so any returned data with
        // this request code is processed.
        if (data!=null){
            if (requestCode == PictureConfig.CHOOSE_REQUEST){
                localMediaList.clear()
                localMediaList.addAll(PictureSelector.obtainMultipleResult(data))
                // The local compressed file is shown at once, but zm_path or fm_path changes only
                // after the upload succeeds. A submit before then still sees the old value, either
                // empty or the earlier URL.
                if (localMediaList.size>0){
                    if (is_zheng){
                        ImageLoader.loadImageLocal(this, iv_image_1, localMediaList.get(0).compressPath)
                    }else{
                        ImageLoader.loadImageLocal(this, iv_image_2, localMediaList.get(0).compressPath)
                    }
                    upLoadZ2Oss()
                }
            }
        }

    }

    // Opens a full-screen preview of one image, with the download button hidden.
    private fun seeImage(url: String){
        ImagePreview
                .getInstance()
                .setContext(this)
                .setImage(url)
                .setShowDownButton(false)
                .start()

    }
}
