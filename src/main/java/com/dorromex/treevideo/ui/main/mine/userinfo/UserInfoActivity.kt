/*
 * Shows and edits the signed-in user's profile. processLogic asks the presenter for the user info,
 * and onUserInfoSuccess fills the views and seeds starId, emotionId and avatarString. After that,
 * every edit rewrites a view and calls setinfo, which sends all fields back through upDateOther.
 * Text fields are edited in InputActivity and come back as InputEvent posts, and the hobby choice
 * comes back as an Event, while sex, emotion and birth date are picked in popups on this screen. A
 * new avatar comes from PictureSelector through onActivityResult and is uploaded to OSS; its URL
 * is saved before setinfo runs.
 */
package com.dorromex.treevideo.ui.main.mine.userinfo

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.AdapterView
import android.widget.RelativeLayout

import cc.shinichi.library.ImagePreview

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.contrarywind.view.WheelView
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.helper.DemoHelper
import com.dorromex.treevideo.ui.account.UserInfoBean
import com.dorromex.treevideo.ui.account.adduserinfo.HobbyBean
import com.dorromex.treevideo.ui.account.adduserinfo.InputActivity
import com.dorromex.treevideo.ui.account.adduserinfo.InputSignActivity
import com.dorromex.treevideo.ui.account.adduserinfo.occupation.OccupationActivity
import com.dorromex.treevideo.ui.main.mine.userinfo.address.AddressActivity
import com.dorromex.treevideo.ui.main.mine.userinfo.album.AlbumActivity
import com.dorromex.treevideo.ui.main.mine.userinfo.album.AlbumAdapter
import com.dorromex.treevideo.ui.main.mine.userinfo.ercode.ErCodeActivity
import com.dorromex.treevideo.utils.ImageLoader
import com.dorromex.treevideo.utils.eventbus.Event
import com.dorromex.treevideo.utils.oss.OSSUtils
import com.dorromex.treevideo.utils.oss.ProgressCallback
import com.dorromex.treevideo.utils.utilcode.TimeUtils
import com.dorromex.treevideo.widget.message.InputEvent
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.mylhyl.circledialog.CircleDialog
import com.mylhyl.circledialog.callback.ConfigButton
import com.mylhyl.circledialog.callback.ConfigDialog
import com.mylhyl.circledialog.params.ButtonParams
import com.mylhyl.circledialog.params.DialogParams
import com.dorromex.treevideo.utils.xpopupdialog.SelectEmotionDialog
import com.dorromex.treevideo.utils.xpopupdialog.SelectSexDialog
import com.lxj.xpopup.XPopup

import java.util.Calendar

import kotlinx.android.synthetic.main.activity_user_info.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

/**
 * The views act as the form state: setinfo reads nickname, birth date, sex, occupation and intro
 * from their text, not from userInfoBean.
 */
class UserInfoActivity : BaseActivity<UserInfoContract.Present>(),UserInfoContract.View {

    /**
     * Sent as the constellation field and passed to OccupationActivity as "id"; it stays 0 until
     * the profile or a HobbyBean sets it.
     */
    var starId = 0 //选择爱好 ID
    /**
     * upLoad2Oss builds the object key from its uid; it stays null until onUserInfoSuccess runs.
     */
    var userInfoBean: UserInfoBean? = null
    var emotionId = 1 //情感状态 1：私密 2：单身 3：恋爱
    var mAlbumPath = ""
    lateinit var albumAdapter: AlbumAdapter

    /**
     * Message 0 hides the progress dialog. The upload success callback posts here instead of
     * calling hideDialog directly, so the dialog closes on the looper this handler was created on.
     */
    var handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            if (msg?.what == 0) {
                hideDialog()
            }
        }
    }

    /**
     * Only shows the returned message, because the views already hold the saved values.
     */
    override fun upDateOtherSuccess(msg: String) {
        showToast(msg)
    }

    /**
     * Sex 1 and 2 get their text, and any other value leaves tv_sex as it is. A birth of "0" means
     * no date, so tv_age stays empty and showTimeDialog opens on today. Emotion 1 and 2 get their
     * own text, and every other value, including 3, shows the love text.
     */
    override fun onUserInfoSuccess(bean: UserInfoBean) {
        userInfoBean = bean
        ImageLoader.loadHeadLocal(this, iv_image, bean.avatar)
        // Seeded so that a setinfo call without a new upload resends the existing avatar.
        avatarString = bean.avatar
        tv_nickname.setText(bean.nickname)
        if ((bean.sex) == 1) {
            tv_sex.setText(resources.getString(R.string.man))
        } else if ((bean.sex) == 2) {
            tv_sex.setText(resources.getString(R.string.woman))
        }

        if ((bean.birth) == "0") {
            tv_age.setText("")
        } else {
            tv_age.setText((bean.birth))
        }

        if ((bean.emotion) == 1) {
            tv_sex_to.setText(resources.getString(R.string.hint_sert))
        } else if ((bean.emotion) == 2) {
            tv_sex_to.setText(resources.getString(R.string.hint_sigle))
        } else {
            tv_sex_to.setText(resources.getString(R.string.hint_love))
        }
        tv_attr.setText((bean.constellation_name))
        // Both IDs are copied out so later setinfo calls resend them unchanged until the user
        // picks new ones.
        starId = bean.constellation
        emotionId = bean.emotion


        tv_occupation.setText((bean.profession))
        tv_id.setText((bean.y_id))
        tv_code.setText((bean.invitation_code))
        tv_intro.setText((bean.signature))
    }

    /**
     * Registers for the InputEvent and Event replies from the input screens; the matching
     * unregister is in onDestroy. The save button is hidden because each edit saves at once
     * through setinfo.
     */
    override fun initLogic() {
        EventBus.getDefault().register(this)
        iv_back.setOnClickListener {
            finish()
        }
        tv_title.text = "编辑资料"
        tv_address_save.visibility = View.GONE
        tv_address_save.setOnClickListener {
        }
    }

    override fun setListener() {
        ll_album.setOnClickListener{
            startActivity<AlbumActivity>()
        }
        ll_er_code.setOnClickListener { startActivity<ErCodeActivity>() }
        ll_address.setOnClickListener { startActivity<AddressActivity>() }

        // The "type" extra decides which view receiveInputMessage fills when the InputEvent comes
        // back: 0 nickname, 1 intro, 2 occupation.
        ll_nickname.setOnClickListener {
            startActivity<InputActivity>( "title" to getResources().getString(R.string.nickname), "hint" to getResources().getString(R.string.userinfo_nickname_hint), "content" to tv_nickname.text.toString(), "type" to 0)
        }

        ll_intro.setOnClickListener {
            startActivity<InputActivity>("title" to "简介", "hint" to "请输入简介", "content" to tv_intro.text.toString(), "type" to 1)
        }

        ll_age.setOnClickListener {
            showTimeDialog()

        }
        // The dialog gets the current emotion text to mark the selection. Each choice updates the
        // text and emotionId (1, 2 or 3) together and saves at once.
        ll_tropism.setOnClickListener {
            var popup = XPopup.Builder(this)
                .asCustom(SelectEmotionDialog(this, tv_sex_to.text.toString().trim(), object : SelectEmotionDialog.SelectEmotionDialogDelegate {
                    override fun onSecret() {
                        tv_sex_to.setText(resources.getString(R.string.hint_sert))
                        emotionId = 1
                        setinfo()
                    }
                    override fun onSigle() {
                        tv_sex_to.setText(resources.getString(R.string.hint_sigle))
                        emotionId = 2
                        setinfo()
                    }
                    override fun onLove() {
                        tv_sex_to.setText(resources.getString(R.string.hint_love))
                        emotionId = 3
                        setinfo()
                    }

                }))
            popup.show()
        }

        ll_attribute.setOnClickListener {
            startActivity<OccupationActivity>("id" to starId)
        }

        ll_occupation.setOnClickListener {
            startActivity<InputActivity>("title" to getResources().getString(R.string.userinfo_occ), "hint" to getResources().getString(R.string.userinfo_occ_hint), "content" to tv_occupation.text.toString(), "type" to 2)
        }

        // Sex is kept only as the tv_sex text, and setinfo turns it back into 1 or 2. onCDTS
        // changes nothing and saves nothing.
        ll_sex.setOnClickListener {
            var popup = XPopup.Builder(this)
                .asCustom(SelectSexDialog(this, tv_sex.text.toString(), object : SelectSexDialog.SelectSexDialogDelegate {

                    override fun onWomen() {
                        tv_sex.setText(resources.getString(R.string.woman))
                        setinfo()
                    }

                    override fun onMan() {
                        tv_sex.setText(resources.getString(R.string.man))
                        setinfo()
                    }

                    override fun onCDTS() {

                    }
                }))
            popup.show()
        }

        ll_signature.setOnClickListener {
            startActivity<InputSignActivity>("title" to getResources().getString(R.string.sign), "hint" to getResources().getString(R.string.sign_hint), "content" to tv_sign.text.toString())
        }

        iv_image.setOnClickListener {
            showPhotoDialog()
        }
    }

    /**
     * The one load of the profile; the result arrives in onUserInfoSuccess.
     */
    override fun processLogic() {
        mPresenter.getUserInfo()

    }

    override fun getContext(): Context {
        return mContext
    }

    /**
     * 设置 年月日
     */
    private fun showTimeDialog() {
        // The year is offset by 1900, the same way the picker listener converts its date, while
        // the zero-based month goes straight into Calendar.
        val nowDate = TimeUtils.getNowDate()
        val year = nowDate.year
        val month = nowDate.month
        val day = nowDate.date

        // The picker range runs from 1 January 1900 (month 0 in Calendar) up to today.
        val startDate = Calendar.getInstance()
        startDate.set(1900, 0, 1)

        val endDate = Calendar.getInstance()
        endDate.set(year + 1900, month, day)

        val selectedDate: Calendar
        // An existing birth date preselects the wheel. For example, "1995-03-05" splits into 1995,
        // 3 and 5 and becomes Calendar year 1995, month 2, day 5. With empty text the picker opens
        // on today, the top of the range.
        if ((tv_age.text.toString().length) > 0) {
            selectedDate = Calendar.getInstance()
            val split = tv_age.text.toString().split("-")
            selectedDate.set(split[0].toInt(), split[1].toInt() - 1, split[2].toInt())
        } else {
            selectedDate = endDate
        }
        //时间选择器
        val pvTime = TimePickerBuilder(this@UserInfoActivity, OnTimeSelectListener { date, _ ->
            val year1 = date.year + 1900
            // The picked date is formatted with zero padding, so year field 95, month 2 and day 5
            // give "1995-03-05", the same form the split above reads.
            val month1 = date.month + 1
            val month_: String = if (month1 < 10) "0$month1" else "$month1"
            val dateOfMonth = date.date
            val day1 = if (dateOfMonth < 10) "0$dateOfMonth" else "$dateOfMonth"
            tv_age.text = year1.toString() + "-" + month_ + "-" + day1
            // 服务器接口设置
            setinfo()
        })
            .setDecorView(activity_rootview as RelativeLayout)
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setLabel("", "", "", "", "", "")
            .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
            .setCancelText("取消")
            .setCancelColor(resources.getColor(R.color.pickerview_cancel_text_color))
            .setSubmitText("确定")
            .setSubmitColor(resources.getColor(R.color.color_main))
            .setContentTextSize(20)
            .setTextColorCenter(resources.getColor(R.color.pickerview_center_text_color))
            .setLineSpacingMultiplier(1.8f)
            .setDividerColor(resources.getColor(R.color.color_main))
            .setDividerType(WheelView.DividerType.WRAP)
            .setRangDate(startDate, endDate)
            .setDate(selectedDate)
            .build()
        // Only year, month and day wheels are shown; confirming writes tv_age and saves at once.
        pvTime.show()
    }

    /**
     * 弹出 头像对话框
     */
    fun showPhotoDialog() {
        // Position 0 opens the camera and position 1 the gallery. Both return through
        // onActivityResult with CHOOSE_REQUEST.
        var items = arrayOf("拍照", "从手机相册选择")
        CircleDialog.Builder(this)
            .configDialog(object : ConfigDialog() {
                override fun onConfig(params: DialogParams) {
                    params.animStyle = R.style.dialogWindowAnim
                }
            })
            .setItems(items,
                AdapterView.OnItemClickListener { parent, view, position, id ->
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
     * Picks one image with a circular crop mask, cropped and compressed; upLoad2Oss sends its
     * compressPath.
     */
    fun selectImage() {
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage()) // 相册 PictureMimeType.ofAll() 全部
            .theme(R.style.picture_white_style) // 主题样式(不设置为默认样式) 也可参考demo values/styles下 例如：R.style.picture.white.style
            .selectionMode(PictureConfig.SINGLE) // 多选 or 单选
            .maxSelectNum(1) // 最大图片选择数量 int
            .imageSpanCount(3) // 每行显示个数 int
            .circleDimmedLayer(true)
            .showCropFrame(false)
            .isCamera(true)
            .enableCrop(true)
            .compress(true)
            .forResult(PictureConfig.CHOOSE_REQUEST) //结果回调onActivityResult code
    }

    /**
     * Uses the same crop, compression and request code as selectImage, so onActivityResult handles
     * both the same way.
     */
    fun takePic() {
        PictureSelector.create(this)
            .openCamera(PictureMimeType.ofImage())
            .enableCrop(true)
            .circleDimmedLayer(true)
            .showCropFrame(false)
            .showCropGrid(false)
            .compress(true)
            .cropCompressQuality(60)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    /**
     * 上传头像到 OSS
     */
    fun upLoad2Oss() {
        // The dialog stays until the upload ends; it is hidden through handler on success, or
        // directly on failure.
        showDialog()
        val oss = OSSUtils.newInstance(this)
        // The key is the uid plus "/avatar", so each upload for one user writes the same key.
        // Before onUserInfoSuccess the prefix is the text "null".
        oss.putObjectMethod(userInfoBean?.uid.toString() + "/avatar", localMediaList.get(0).compressPath, object : ProgressCallback<PutObjectRequest, PutObjectResult> {
            override fun onFailure(putObjectRequest: PutObjectRequest, clientException: ClientException, serviceException: ServiceException) {
                showToast("上传OSS服务器失败 " + serviceException.message)
                hideDialog()
            }

            override fun onProgress(putObjectRequest: PutObjectRequest, currentSize: Long, totalSize: Long) {

            }

            // The returned URL becomes avatarString, is handed to DemoHelper's userProfileManager
            // as the current avatar, and is then sent by setinfo with the other fields.
            override fun onSuccess(putObjectRequest: PutObjectRequest, putObjectResult: PutObjectResult, url: String) {
                avatarString = url
                handler.sendEmptyMessage(0)
                DemoHelper.getInstance().userProfileManager.setCurrentUserAvatar(avatarString)
                setinfo()
            }
        })
    }

    /**
     * Sends the whole profile every time, built from the views plus avatarString, emotionId and
     * starId, so one edit resends every field. The avatar string goes in the album parameter.
     */
    fun setinfo() {
        var sex: Int = 1  // 1:男 2:女
        // Any tv_sex text other than the man string counts as 2, including the empty text left
        // when the profile had no sex set.
        if ((tv_sex.text.toString()) == (resources.getString(R.string.man))) {
            sex = 1
        } else {
            sex = 2
        }
        mPresenter.upDateOther(
            album = avatarString!!,
            nickname = tv_nickname.text.toString().trim(),
            birth = tv_age.text.toString().trim(),
            sex = sex.toString(),
            emotion = emotionId.toString(),
            constellation = starId.toString(),
            profession = tv_occupation.text.toString().trim(),
            signature = tv_intro.text.toString().trim()
        )
    }

    var originList: ArrayList<String> = ArrayList()
    var localMediaOssList: ArrayList<String> = ArrayList()
    /**
     * Result of the last picker call; upLoad2Oss and the preview read only its first item.
     */
    var localMediaList: List<LocalMedia> = emptyList()
    /**
     * Avatar URL from the profile or the last upload; setinfo always sends it.
     */
    var avatarString = ""
    /**
     * Only CHOOSE_REQUEST results with non-null data are handled. The upload starts first, and the
     * view then shows the local compressed file without waiting for the OSS URL.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // 图片选择结果回调
            localMediaList = PictureSelector.obtainMultipleResult(data)
            upLoad2Oss()
            // 图片压缩路径
            ImageLoader.loadHeadLocal(this, iv_image, localMediaList.get(0).compressPath)
        }
    }

    /**
     * Opens ImagePreview over data at the given zero-based index, with the download button hidden;
     * data must not be null.
     */
    private fun canSeeImage(position: Int, data: ArrayList<String>?) {
        ImagePreview.getInstance().setContext(mContext)
            // 设置从第几张开始看（索引从0开始）
            .setIndex(position)
            // 设置隐藏下载按钮
            .setShowDownButton(false)
            .setImageList(data!!)
            .start()
    }

    /**
     * Event code 1 carries a HobbyBean. Its title fills tv_attr and its id replaces starId before
     * the save; other codes are ignored.
     */
    @SuppressLint("Range")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveMessage(event: Event) {
        if (event.code == 1) {
            var bean  = event.t as HobbyBean
            tv_attr.setText(bean.title)
            starId = bean.id
            setinfo()

        }
    }

    /**
     * Fills the view matching the type the input screen was opened with, then saves. Any other
     * type still triggers setinfo with the views unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveInputMessage(event: InputEvent) {
        if (event.type == 0) {
            tv_nickname.setText(event.content)
        } else if (event.type == 1) {
            tv_intro.setText(event.content)
        } else if (event.type == 2) {
            tv_occupation.setText(event.content)
        }
        setinfo()
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_user_info
    }

    /**
     * Attaches this activity as the presenter's view, so callbacks such as onUserInfoSuccess come
     * back here.
     */
    override fun getMPresenter(): UserInfoContract.Present {
        return UserInfoPresent().apply { attachView(this@UserInfoActivity) }
    }

    override fun onEmpty() {
    }

    override fun onError() {
    }

    /**
     * Unregisters before super.onDestroy, so no EventBus post reaches this activity once it is
     * torn down.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
