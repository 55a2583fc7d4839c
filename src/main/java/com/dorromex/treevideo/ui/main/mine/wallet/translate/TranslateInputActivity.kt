/*
 * Runs the form where a user applies, or applies again, as a translator: it collects personal
 * details, contact handles, one entry from a type list and up to four photos, then sends them all
 * through TranslateInputPresent. initView attaches the presenter and asks it for the type list;
 * when the launching intent carries status 2, it also fetches the earlier application, and
 * onInfoSuccess uses it to prefill the form. Each photo tile sets upLoadType and opens a
 * camera-or-gallery choice. The picked image comes back in onActivityResult under request code 188
 * and is uploaded to OSS right away. The returned URL is stored in the matching *OssPath field,
 * and only those URLs are submitted.
 */
package com.dorromex.treevideo.ui.main.mine.wallet.translate

import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseKActivity
import com.dorromex.treevideo.ui.main.mine.wallet.IndustryActivity
import com.dorromex.treevideo.ui.main.mine.wallet.IndustryingActivity
import com.dorromex.treevideo.ui.main.mine.wallet.translate.translateinfo.TranslateInfoBean
import com.dorromex.treevideo.utils.ImageLoader
import com.dorromex.treevideo.utils.LoginUtils
import com.dorromex.treevideo.utils.oss.OSSUtils
import com.dorromex.treevideo.utils.oss.ProgressCallback
import com.dorromex.treevideo.utils.xpopupdialog.SelectSexDialog
import com.dorromex.treevideo.utils.xpopupdialog.SelectSexToDialog
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.lxj.xpopup.XPopup
import com.mylhyl.circledialog.CircleDialog
import com.mylhyl.circledialog.callback.ConfigButton
import com.mylhyl.circledialog.callback.ConfigDialog
import com.mylhyl.circledialog.params.ButtonParams
import com.mylhyl.circledialog.params.DialogParams

import kotlinx.android.synthetic.main.activity_translate_input.*
import org.jetbrains.anko.startActivity

/**
 * Acts as the presenter's view: the presenter reports back through onInfoSuccess,
 * onRejestTypeListSuccess and upLoadInfoSuccess.
 */
class TranslateInputActivity :BaseKActivity(),TranslateInputContract.View {
    /**
     * Read from the "status" intent extra in initView, defaulting to 0; only the value 2 loads
     * earlier data.
     */
    var status = 0
    /**
     * Finishes any live IndustryActivity instance, then copies the bean into the widgets and into
     * the state fields that the submit checks read. Because selectSex, rejustId and the three
     * ID-card URLs are restored here, a resubmission can pass validation without any photo being
     * uploaded again.
     */
    override fun onInfoSuccess(bean: TranslateInfoBean) {
        if (IndustryActivity.industryActivityInstance != null) {
            IndustryActivity.industryActivityInstance!!.finish()
        }
        infoBean = bean
        ed_name.setText(bean.realname)
        selectSex = bean.sex
        // Only 1 shows the man label; any other value, such as 2 or 0, shows the woman label,
        // while selectSex keeps the raw value.
        if (selectSex == 1) {
            tv_select_sex.text = resources.getString(R.string.man)
        } else {
            tv_select_sex.text = resources.getString(R.string.woman)
        }
        ed_location.setText(bean.residence)
        // rejustId and the label come from the bean, but selectedRejestBean stays null, so the
        // type dialog later opens with no preselected name.
        rejustId = bean.refuse_type
        tv_select_type.text = bean.refuse_type_name
        ed_time.setText(bean.study_time)
        ed_edu.setText(bean.industry)
        ed_address.setText(bean.native)
        ed_know_area.setText(bean.familiar_places)
        ed_know_hy.setText(bean.good_industry)
        ed_phone.setText(bean.mobile)
        ed_zalo.setText(bean.zalo)
        ed_wx.setText(bean.wx)
        ed_qq.setText(bean.qq)
        ed_idcard_num.setText(bean.idcard)
        // The three ID-card images are shown and their URLs stored without an emptiness check;
        // only the certificate is skipped when empty.
        ImageLoader.loadImage(this, image_idcard_f, bean.idimgzm)
        image_idcard_f.visibility = View.VISIBLE
        idCardOssPathF = bean.idimgzm
        ImageLoader.loadImage(this, image_idcard_b, bean.idimgfm)
        image_idcard_b.visibility = View.VISIBLE
        idCardOssPathB = bean.idimgfm
        ImageLoader.loadImage(this, image_idcard_h, bean.scidimg)
        image_idcard_h.visibility = View.VISIBLE
        idCardOssPathH = bean.scidimg
        if (TextUtils.isEmpty(bean.certificateimg).not()) {
            ImageLoader.loadImage(this, image_cer, bean.certificateimg)
            image_cer.visibility = View.VISIBLE
            certificateOssPath = bean.certificateimg
        }

    }

    /**
     * Appends rather than replaces, so a second response would duplicate entries; positions chosen
     * in the type dialog index into this list.
     */
    override fun onRejestTypeListSuccess(list: List<RejestTypeBean>) {
        rejustList.addAll(list)

    }

    /**
     * Shows the message, opens IndustryingActivity, sets translatorapplystatus to 0 in the cached
     * user info and saves it, then closes this screen.
     */
    override fun upLoadInfoSuccess(msg: String) {
        showToast(msg)
        startActivity<IndustryingActivity>()
        val userInfo = LoginUtils.getUserInfo()
        // If getUserInfo returns null, the safe call skips the assignment and the null value is
        // passed on to saveUserInfo.
        userInfo?.translatorapplystatus =0
        LoginUtils.saveUserInfo(userInfo)
        finish()
    }

    // 0: ID card front, 1: ID card back, 2: ID card in hand, 3: certificate
    var upLoadType = 0

    var infoBean: TranslateInfoBean? = null
    var selectedRejestBean: RejestTypeBean? = null

    /**
     * Each image uses a pair of fields: *Path holds the compressed local file from the picker, and
     * *OssPath holds the URL returned by the upload. An empty *OssPath means nothing has been
     * uploaded for that slot.
     */
    var certificateOssPath = ""
    var certificatePath = ""

    var idCardOssPathH = ""
    var idCardPathH = ""
    var idCardOssPathB = ""
    var idCardPathB = ""
    var idCardOssPathF = ""
    var idCardPathF = ""

    /**
     * -1 means no choice has been made yet, and submit refuses while it stays -1; the sex dialog
     * sets it to 1 or 2.
     */
    var selectSex = -1
    /**
     * Created on first use; initView attaches this view to it before any request is made.
     */
    val mPresent: TranslateInputPresent by lazy { TranslateInputPresent(this) }
    /**
     * 0 means no type has been chosen; submit blocks on 0, and the type dialog or onInfoSuccess
     * sets it.
     */
    var rejustId = 0
    var rejustList = arrayListOf<RejestTypeBean>()

    override fun layoutId(): Int = R.layout.activity_translate_input

    /**
     * The type list is always requested with argument 1, whatever the status.
     */
    override fun initView() {
        mPresent.attachView(this)
        iv_back.setOnClickListener { finish() }
        tv_title.text = resources.getString(R.string.order_yy)
        status = intent.getIntExtra("status", 0)
        mPresent.getRejestType(1)
        if (status == 2) {
            mPresent.getInfo()
        }
    }

    override fun initData() {
        tv_select_sex.setOnClickListener {
            XPopup.Builder(this)
                .asCustom(SelectSexDialog(this, tv_select_sex.text.toString(), object :
                    SelectSexDialog.SelectSexDialogDelegate {
                    // Leaves selectSex and the label unchanged.
                    override fun onCDTS() {
                    }

                    override fun onWomen() {
                        selectSex = 2
                        tv_select_sex.text = resources.getString(R.string.woman)
                    }

                    override fun onMan() {
                        selectSex = 1
                        tv_select_sex.text = resources.getString(R.string.man)
                    }

                }))
                .show()

        }
        tv_select_type.setOnClickListener {
            // Stays empty unless a type was picked in this session, so a prefilled type is not
            // passed to the dialog.
            var selectStr = ""
            if (selectedRejestBean != null) {
                selectStr = selectedRejestBean?.name ?: throw NullPointerException()
            }
            XPopup.Builder(this)
                .asCustom(SelectSexToDialog(this, selectStr, rejustList as List<RejestTypeBean>, object :
                    SelectSexToDialog.SelectSexToDialogDelegate {
                    // The position indexes rejustList, so the dialog must list it in the same
                    // order; it sets both the selected bean and the id that gets submitted.
                    override fun onSelect(position: Int) {
                        selectedRejestBean = rejustList[position]
                        rejustId = selectedRejestBean?.id ?: throw NullPointerException()
                        tv_select_type.text = selectedRejestBean?.name
                    }

                }))
                .show()
        }
        // Each tile records which slot the next image fills before it opens the dialog. Since
        // upLoadType is shared, the slot is decided by the last tile tapped; for example, tapping
        // ll_idcard_b sets 1, and the returned image goes to the back slot.
        ll_idcard_f.setOnClickListener {
            upLoadType = 0
            showPhotoDialog()
        }
        ll_idcard_b.setOnClickListener {
            upLoadType = 1
            showPhotoDialog()
        }
        ll_idcard_h.setOnClickListener {
            upLoadType = 2
            showPhotoDialog()
        }
        ll_cer.setOnClickListener {
            upLoadType = 3
            showPhotoDialog()
        }

        // Checks run in a fixed order and stop at the first failure, showing either the field's
        // hint or a specific string. ed_address and the certificate are never checked, so they may
        // be sent empty.
        btn_submit.setOnClickListener {
            if (ed_name.text.toString().trim().isEmpty()) {
                showToast(ed_name.hint.toString())
                return@setOnClickListener
            }
            if (selectSex == -1) {
                showToast(resources.getString(R.string.usersex_hint))
                return@setOnClickListener

            }
            if (ed_time.text.toString().trim().isEmpty()) {
                showToast(ed_time.hint.toString())
                return@setOnClickListener
            }
            if (ed_edu.text.toString().trim().isEmpty()) {
                showToast(ed_edu.hint.toString())
                return@setOnClickListener
            }
            if (ed_location.text.toString().trim().isEmpty()) {
                showToast(ed_location.hint.toString())
                return@setOnClickListener
            }
            if (ed_know_area.text.toString().trim().isEmpty()) {
                showToast(ed_know_area.hint.toString())
                return@setOnClickListener
            }
            if (ed_know_hy.text.toString().trim().isEmpty()) {
                showToast(ed_know_hy.hint.toString())
                return@setOnClickListener
            }
            if (rejustId==0) {
                showToast(resources.getString(R.string.reject_type_hint))
                return@setOnClickListener
            }
            if (ed_phone.text.toString().trim().isEmpty()) {
                showToast(ed_phone.hint.toString())
                return@setOnClickListener
            }
            if (ed_zalo.text.toString().trim().isEmpty()) {
                showToast(ed_zalo.hint.toString())
                return@setOnClickListener
            }
            if (ed_wx.text.toString().trim().isEmpty()) {
                showToast(ed_wx.hint.toString())
                return@setOnClickListener
            }
            if (ed_qq.text.toString().trim().isEmpty()) {
                showToast(ed_qq.hint.toString())
                return@setOnClickListener
            }
            if (ed_idcard_num.text.toString().trim().isEmpty()) {
                showToast(ed_idcard_num.hint.toString())
                return@setOnClickListener
            }
            // Tests the OSS URLs, not the local paths, so a picked image whose upload has not
            // finished or has failed still blocks submission.
            if (TextUtils.isEmpty(idCardOssPathF)) {
                showToast(resources.getString(R.string.select_idcard_hint_f))
                return@setOnClickListener

            }
            if (TextUtils.isEmpty(idCardOssPathB)) {
                showToast(resources.getString(R.string.select_idcard_hint_b))
                return@setOnClickListener

            }
            if (TextUtils.isEmpty(idCardOssPathH)) {
                showToast(resources.getString(R.string.select_idcard_hint_h))
                return@setOnClickListener

            }
            // The arguments are positional, so their order must match upLoadInfo: ed_address comes
            // third, before ed_time. Sex and type are sent as strings, for example "1" and "3",
            // and certificateOssPath may be "".
            mPresent.upLoadInfo(
                ed_name.text.toString().trim(),
                selectSex.toString(),
                ed_address.text.toString().trim(),
                ed_time.text.toString().trim(),
                ed_edu.text.toString().trim(),
                ed_location.text.toString().trim(),
                ed_know_area.text.toString().trim(),
                ed_know_hy.text.toString().trim(),
                rejustId.toString(),
                ed_phone.text.toString().trim(),
                ed_zalo.text.toString().trim(),
                ed_wx.text.toString().trim(),
                ed_qq.text.toString().trim(),
                ed_idcard_num.text.toString().trim(),
                idCardOssPathF,
                idCardOssPathB,
                idCardOssPathH,
                certificateOssPath
            )
        }

    }


    /**
     * Item 0 opens the camera and item 1 opens the gallery; the cancel button is drawn in red and
     * does nothing else.
     */
    fun showPhotoDialog() {
        var stringArray = arrayOf(
            resources.getString(R.string.regist_take_photo),
            resources.getString(R.string.regist_almb)
        )
        CircleDialog.Builder(this)
            .configDialog(
                object : ConfigDialog() {
                    override fun onConfig(params: DialogParams) {
                        params.animStyle = R.style.dialogWindowAnim
                    }
                }
            )
            .setItems(stringArray, AdapterView.OnItemClickListener { parent, view, position, id ->
                if (position == 0) {
                    takePic()
                } else if (position == 1) {
                    selectImage()
                }
            })
            .setNegative(resources.getString(R.string.cancel), null)
            .configNegative(object : ConfigButton() {
                override fun onConfig(params: ButtonParams) {
                    params.textColor = Color.RED
                }
            })
            .show()
    }


    /**
     * Allows a single compressed image with no crop; the request code 188 matches takePic, so
     * onActivityResult handles both sources the same way.
     */
    fun selectImage() {
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .theme(R.style.picture_white_style)
            .selectionMode(
                PictureConfig.SINGLE
            )
            .maxSelectNum(1)
            .imageSpanCount(3)
            .isCamera(true)
            .enableCrop(false)
            .compress(true)
            .forResult(188)
    }

    /**
     * Captures one photo with compression on and no crop frame, delivered under the same request
     * code as the gallery.
     */
    fun takePic() {
        PictureSelector.create(this)
            .openCamera(PictureMimeType.ofImage())
            .enableCrop(false)
            .circleDimmedLayer(false)
            .showCropFrame(false)
            .showCropGrid(false)
            .compress(true)
            .cropCompressQuality(60)
            .forResult(188)
    }

    /**
     * Returns early when data is null and handles only request 188; resultCode is not checked. It
     * takes the first selected item's compressPath, shows it as a local preview and starts that
     * slot's upload. For example, with upLoadType 2 it sets idCardPathH, shows image_idcard_h and
     * calls upLoadIdCardH2Oss.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) {
            return
        }
        when (requestCode) {
            188 -> {
                var selectList = PictureSelector.obtainMultipleResult(data)
                if (selectList.size > 0) {
                    if (upLoadType == 0) {
                        idCardPathF = selectList[0].compressPath
                        ImageLoader.loadImageLocal(this, image_idcard_f, idCardPathF)
                        image_idcard_f.visibility = View.VISIBLE
                        upLoadIdCardF2Oss()
                    } else if (upLoadType == 1) {
                        idCardPathB = selectList[0].compressPath
                        ImageLoader.loadImageLocal(this, image_idcard_b, idCardPathB)
                        image_idcard_b.visibility = View.VISIBLE
                        upLoadIdCardB2Oss()
                    } else if (upLoadType == 2) {
                        idCardPathH = selectList[0].compressPath
                        ImageLoader.loadImageLocal(this, image_idcard_h, idCardPathH)
                        image_idcard_h.visibility = View.VISIBLE
                        upLoadIdCardH2Oss()
                    } else {
                        certificatePath = selectList[0].compressPath
                        ImageLoader.loadImageLocal(this, image_cer, certificatePath)
                        image_cer.visibility = View.VISIBLE
                        upLoadCer2Oss()
                    }
                }
            }
        }
    }

    /**
     * Shows the progress dialog and sends idCardPathF to OSSUtils under "/trans_ver". On success
     * it stores the returned URL; on failure it toasts the service exception's message. Both paths
     * hide the dialog, and on failure idCardOssPathF keeps its previous value while the preview
     * already shows the new file.
     */
    fun upLoadIdCardF2Oss() {
        showDialog()
        OSSUtils.newInstance(this).putObjectMethod(
            "/trans_ver",
            idCardPathF,
            object : ProgressCallback<PutObjectRequest, PutObjectResult> {
                override fun onSuccess(putObjectRequest: PutObjectRequest, result: PutObjectResult, url: String) {
                    idCardOssPathF = url
                    hideDialog()
                }

                // Progress is ignored; only the modal dialog signals that the upload is running.
                override fun onProgress(putObjectRequest: PutObjectRequest, currentSize: Long, totalSize: Long) {

                }

                override fun onFailure(
                    putObjectRequest: PutObjectRequest,
                    clientException: ClientException,
                    serviceException: ServiceException
                ) {
                    showToast("上传OSS服务器失败 " + serviceException.message)
                    hideDialog()
                }

            }
        )
    }

    /**
     * Same flow as the front upload, but for idCardPathB; it writes idCardOssPathB only on
     * success.
     */
    fun upLoadIdCardB2Oss() {
        showDialog()
        OSSUtils.newInstance(this).putObjectMethod(
            "/trans_ver",
            idCardPathB,
            object : ProgressCallback<PutObjectRequest, PutObjectResult> {
                override fun onSuccess(putObjectRequest: PutObjectRequest, result: PutObjectResult, url: String) {
                    idCardOssPathB = url
                    hideDialog()
                }

                override fun onProgress(putObjectRequest: PutObjectRequest, currentSize: Long, totalSize: Long) {

                }

                override fun onFailure(
                    putObjectRequest: PutObjectRequest,
                    clientException: ClientException,
                    serviceException: ServiceException
                ) {
                    showToast("上传OSS服务器失败 " + serviceException.message)
                    hideDialog()
                }

            }
        )
    }

    /**
     * Same flow for the hand-held ID photo; idCardOssPathH changes only on success, so an earlier
     * or prefilled URL survives a failed upload.
     */
    fun upLoadIdCardH2Oss() {
        showDialog()
        OSSUtils.newInstance(this).putObjectMethod(
            "/trans_ver",
            idCardPathH,
            object : ProgressCallback<PutObjectRequest, PutObjectResult> {
                override fun onSuccess(putObjectRequest: PutObjectRequest, result: PutObjectResult, url: String) {
                    idCardOssPathH = url
                    hideDialog()
                }

                override fun onProgress(putObjectRequest: PutObjectRequest, currentSize: Long, totalSize: Long) {

                }

                override fun onFailure(
                    putObjectRequest: PutObjectRequest,
                    clientException: ClientException,
                    serviceException: ServiceException
                ) {
                    showToast("上传OSS服务器失败 " + serviceException.message)
                    hideDialog()
                }

            }
        )

    }

    /**
     * Same flow for the certificate; because submit does not require certificateOssPath, a failed
     * upload here still lets the form be sent.
     */
    fun upLoadCer2Oss() {
        showDialog()
        OSSUtils.newInstance(this).putObjectMethod(
            "/trans_ver",
            certificatePath,
            object : ProgressCallback<PutObjectRequest, PutObjectResult> {
                override fun onSuccess(putObjectRequest: PutObjectRequest, result: PutObjectResult, url: String) {
                    certificateOssPath = url
                    hideDialog()
                }

                override fun onProgress(putObjectRequest: PutObjectRequest, currentSize: Long, totalSize: Long) {

                }

                override fun onFailure(
                    putObjectRequest: PutObjectRequest,
                    clientException: ClientException,
                    serviceException: ServiceException
                ) {
                    showToast("上传OSS服务器失败 " + serviceException.message)
                    hideDialog()
                }

            }
        )

    }

}
