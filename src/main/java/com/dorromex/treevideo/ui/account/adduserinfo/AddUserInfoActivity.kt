/*
 * Drives the profile-completion step of sign-up, gathering avatar, nickname, sex, country, region,
 * age, hobbies, dictionary picks, shipping address and signature, then sending them with the
 * phone, code, password and invite code from the launching Intent. Most fields are filled by child
 * screens that reply through EventBus events. The region and dictionary lists come back from the
 * presenter through the View callbacks. The avatar goes to OSS as soon as it is picked, and only
 * its returned URL is submitted. A successful registration saves the token and user, sets the
 * JPush alias, then logs in to EMClient and opens MainActivity.
 */
package com.dorromex.treevideo.ui.account.adduserinfo

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.support.design.widget.TabLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import android.widget.Toast

import cn.jpush.android.api.JPushInterface

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.dorromex.treevideo.MyApplication
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseKActivity
import com.dorromex.treevideo.helper.DemoHelper
import com.dorromex.treevideo.ui.account.UserInfoBean
import com.dorromex.treevideo.ui.account.adduserinfo.country.CountryActivity
import com.dorromex.treevideo.ui.account.adduserinfo.hobby.HobbyActivity
import com.dorromex.treevideo.ui.account.adduserinfo.hobby.HobbyAdapter
import com.dorromex.treevideo.ui.account.adduserinfo.occupation.OccupationActivity
import com.dorromex.treevideo.ui.main.MainActivity
import com.dorromex.treevideo.ui.main.mine.userinfo.address.editaddress.EditAddressActivity
import com.dorromex.treevideo.utils.ImageLoader
import com.dorromex.treevideo.utils.LoginUtils
import com.dorromex.treevideo.utils.jpush.TagAliasOperatorHelper
import com.dorromex.treevideo.utils.eventbus.Event
import com.dorromex.treevideo.utils.oss.OSSUtils
import com.dorromex.treevideo.utils.oss.ProgressCallback
import com.dorromex.treevideo.utils.utilcode.SizeUtils
import com.dorromex.treevideo.utils.utilcode.TimeUtils
import com.dorromex.treevideo.utils.utilcode.ToastUtils
import com.dorromex.treevideo.utils.xpopupdialog.SelectSexDialog
import com.dorromex.treevideo.widget.SimpleDividerItemDecoration
import com.dorromex.treevideo.widget.message.AddressEvent
import com.dorromex.treevideo.widget.message.InputEvent
import com.dorromex.treevideo.widget.message.MessageEvent
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.lxj.xpopup.XPopup
import com.mylhyl.circledialog.CircleDialog
import com.mylhyl.circledialog.callback.ConfigButton
import com.mylhyl.circledialog.callback.ConfigDialog
import com.mylhyl.circledialog.params.ButtonParams
import com.mylhyl.circledialog.params.DialogParams

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.regex.Pattern

import kotlinx.android.synthetic.main.activity_add_user_info.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.internals.AnkoInternals

/**@Description：
 * 完善资料
 *
 */
class AddUserInfoActivity : BaseKActivity(), AddUserInfoContract.View {

    /**
     * Filled only by an AddressEvent of type 0. While null, every address field in the submit call
     * is sent as an empty string.
     */
    var addressBean: AddressBean? = null
    /**
     * Age in whole years, where 0 means no birthday was picked. It is rebuilt from tv_birthday's
     * text each time the picker opens and sent to the server as a string.
     */
    var age: Int = 0
        get() {
            return field
        }
        set(value) {
            field = value
        }

    /**
     * Formats a date as year-month-day, so the 5th of the third month of some year becomes that
     * year followed by "-03-05".
     */
    private fun getTime(date: Date): String {
        var format = SimpleDateFormat("yyyy-MM-dd")
        return format.format(date)
    }


    override fun onRegistFail(msg: String) {
        showToast(msg)
    }

    /**
     * The order matters because setAlias reads LoginUtils.getUserInfo(), so the user has to be
     * saved before the alias is set. The chat login runs last because its callbacks close this
     * screen.
     */
    override fun onRegistSuccess(bean: UserInfoBean) {
        showToast("注册成功")
        LoginUtils.saveToken(bean.token)
        LoginUtils.saveUserInfo(bean)
        //如果退出登录极光的上传服务禁掉了，要给打开
        if (JPushInterface.isPushStopped(applicationContext)) {
            JPushInterface.resumePush(applicationContext)
        }
        setAlias()
        emLogin(bean.emchat_username, bean.emchat_password)

    }

    /**
     * Takes the alias from the saved user's uid and returns quietly when there is no user, the uid
     * text is empty, or it fails the character check.
     */
    private fun setAlias() {
        if (LoginUtils.getUserInfo() == null) {
            return
        }
        var alias = LoginUtils.getUserInfo()?.uid.toString()
        if (TextUtils.isEmpty(alias)) {
            return
        }
        if (!isValidTagAndAlias(alias)) {
            return
        }

        //调用JPush API设置Alias
        var tagAliasBean = TagAliasOperatorHelper.TagAliasBean()
        tagAliasBean.action = 2
        // The shared sequence is advanced before use, so each call passes handleAction its own
        // sequence number.
        TagAliasOperatorHelper.sequence++
        tagAliasBean.alias = alias
        tagAliasBean.isAliasAction = true
        TagAliasOperatorHelper.getInstance().handleAction(applicationContext, TagAliasOperatorHelper.sequence, tagAliasBean)
    }

    /**
     * Accepts only characters in the CJK range, ASCII letters, digits, underscore and hyphen.
     * Because the quantifier is {0,}, an empty string also matches, and setAlias rules that out on
     * its own.
     */
    fun isValidTagAndAlias(s: String): Boolean {
        var p = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_-]{0,}$");
        var m = p.matcher(s);
        return m.matches();
    }

    /**
     * mAlbumPath is the local cropped file. mAlbumOssPath is the uploaded URL and stays empty
     * until an upload succeeds, so submitting earlier sends an empty avatar.
     */
    var mAlbumPath = ""
    var mAlbumOssPath = ""
    lateinit var hobbyAdapter: HobbyAdapter
    /**
     * Replaced with a fresh copy whenever HobbyActivity replies. It is also handed back to
     * HobbyActivity as "list", and its ids are joined with commas on submit.
     */
    var hobbyList = ArrayList<HobbyBean>()
    var occupationList = ArrayList<HobbyBean>()
    var sexToList = ArrayList<HobbyBean>()
    var attrList = ArrayList<HobbyBean>()
    var educationList = ArrayList<HobbyBean>()

    /**
     * Each holds the item picked from its list or null. A null is sent as an empty string in place
     * of its id.
     */
    var sexToBean: HobbyBean? = null
    var attrBean: HobbyBean? = null
    var educationBean: HobbyBean? = null
    var occupationBean: HobbyBean? = null

    /**
     * The type tags match the three requests made in initData. Any other tag is ignored, and each
     * list is replaced whole rather than appended to.
     */
    override fun getDictionaryListSuccess(list: List<HobbyBean>, type: String) {
        if (type == "sexto") {
            sexToList.clear()
            sexToList.addAll(list)
        } else if (type == "attr") {
            attrList.clear()
            attrList.addAll(list)
        } else if (type == "edu") {
            educationList.clear()
            educationList.addAll(list)
        }
    }


    //区域选择
    private var province: String = ""
    private var provinceName: String = ""
    private var city: String = ""
    private var cityName: String = ""
    private var district: String = ""
    private var districtName: String = ""
    /**
     * Stays empty until CountryActivity replies. While it is empty the region picker refuses to
     * open, and it is the parent id for the first level of regions.
     */
    private var countryId: String = ""//国家



    private val mPresenter: AddUserInfoPresent by lazy {
        AddUserInfoPresent(this)
    }

    override fun layoutId(): Int {
        return R.layout.activity_add_user_info
    }

    override fun initView() {
        // The presenter is attached before anything can trigger a request. EventBus is registered
        // here and unregistered in onDestroy, so the replies from the child screens only arrive
        // while this screen exists.
        mPresenter.attachView(this)
        EventBus.getDefault().register(this)

        iv_back.setOnClickListener {
            finish()
        }

        tv_title.text = "完善资料"

        // These values are only forwarded unchanged to Regist on submit.
        phone = intent.getStringExtra("phone")
        code = intent.getStringExtra("code")
        password = intent.getStringExtra("password")
        invitecode = intent.getStringExtra("invitecode")

        ll_header.setOnClickListener {
            showPhotoDialog()
        }
        ll_nickname.setOnClickListener {

            // InputActivity is opened with the current nickname, and its answer comes back as an
            // InputEvent of type 0.
            AnkoInternals.internalStartActivity(this@AddUserInfoActivity, InputActivity::class.java, arrayOf(
                    "title" to "昵称",
                    "hint" to "请输入昵称",
                    "content" to tv_nickname.text.toString()
            ))
        }
        // The dialog is given the current sex text, and each choice writes its label into tv_sex,
        // which the submit handler later maps to a code.
        ll_sex.setOnClickListener {
            XPopup.Builder(this@AddUserInfoActivity)
                    .asCustom(SelectSexDialog(
                            this@AddUserInfoActivity, tv_sex.text.toString(), object : SelectSexDialog.SelectSexDialogDelegate {
                        override fun onCDTS() {
                            tv_sex.text = "CDTS"
                        }

                        override fun onWomen() {
                            tv_sex.text = "女"
                        }

                        override fun onMan() {
                            tv_sex.text = "男"
                        }
                    }))
                    .show()
        }
        ll_country.setOnClickListener {
            AnkoInternals.internalStartActivity(this@AddUserInfoActivity, CountryActivity::class.java, arrayOf())
        }
        ll_age.setOnClickListener {
            showTimeDialog()
        }
        ll_city.setOnClickListener {
            // Regions are looked up under the chosen country, so the address dialog is blocked
            // until a country is set.
            if(countryId == ""){
                ToastUtils.showShort("请选择国家")
                return@setOnClickListener
            }
            showAddressDialog()
        }
        ll_hobbies.setOnClickListener {
            AnkoInternals.internalStartActivity(this@AddUserInfoActivity, HobbyActivity::class.java, arrayOf(
                    "list" to hobbyList
            ))
        }
        ll_tropism.setOnClickListener {

            pickFrom(sexToList, tv_tropism) { sexToBean = it }
        }
        ll_attribute.setOnClickListener {

            pickFrom(attrList, tv_attribute) { attrBean = it }
        }
        // Passes the current occupation id, or 0 when none is picked. The answer arrives as an
        // Event with code 1.
        ll_occupation.setOnClickListener {
            AnkoInternals.internalStartActivity(this@AddUserInfoActivity, OccupationActivity::class.java, arrayOf(
                    "id" to (occupationBean?.id ?: 0)
            ))
        }
        ll_education.setOnClickListener {

            pickFrom(educationList, tv_education) { educationBean = it }
        }
        // The flag marks the request as coming from registration. The edited address returns as an
        // AddressEvent of type 0.
        ll_consignee_info.setOnClickListener {
            AnkoInternals.internalStartActivity(this@AddUserInfoActivity, EditAddressActivity::class.java, arrayOf(
                    "isFromRegist" to true,
                    "countryId" to "1"
            ))
        }
        ll_signature.setOnClickListener {
            AnkoInternals.internalStartActivity(this@AddUserInfoActivity, InputSignActivity::class.java, arrayOf(
                    "title" to "签名",
                    "hint" to "请输入签名",
                    "content" to tv_sign.text.toString()
            ))

        }
        // Only the nickname and sex are required. Every other field may be empty, and age is sent
        // as 0 when it is unset.
        btn_submit.setOnClickListener {
            if (tv_nickname.text.length == 0) {
                showToast("请填写昵称")
                return@setOnClickListener
            }
            if (tv_sex.text.length == 0) {
                showToast("请选择性别")
                return@setOnClickListener
            }
            // "男" becomes "1", "女" becomes "2", and any other non-empty label, such as "CDTS",
            // becomes "3".
            var sex = if (tv_sex.text.toString() == "男") "1" else "2"
            if (tv_sex.text.toString() != "男" && tv_sex.text.toString() != "女") {
                //cdts
                sex = "3"
            }
            // The hobby ids are joined with commas, so ids 3 and 7 become "3,7". The address flag
            // is "1" only when an address exists, and the location comes from the application's
            // current longitude and latitude.
            mPresenter.Regist(phone, code, password, invitecode, mAlbumOssPath, tv_nickname.text.toString(), sex, countryId,
                    province, city, "$age", hobbyList.joinToString(",") { "${it.id}" }, "${sexToBean?.id ?: ""}",
                    "${attrBean?.id ?: ""}", "${occupationBean?.id ?: ""}", "${educationBean?.id ?: ""}", tv_sign.text.toString(),
                    addressBean?.name ?: "", addressBean?.mobile ?: "", if (addressBean == null) "" else "1",
                    addressBean?.provinceid ?: "", addressBean?.cityid ?: "", addressBean?.districtid ?: "",
                    addressBean?.address ?: "", addressBean?.postcode ?: "", "${MyApplication.getInstance().longitude}",
                    "${MyApplication.getInstance().latitude}", false)
        }

    }

    var phone = ""
    var code = ""
    var password = ""
    var invitecode = ""


    override fun initData() {
        // The adapter is created here and not in showAddressDialog, so the click handler and the
        // region replies always find the same instance, even across repeated dialog openings.
        addressAreaAdapter = AddressAreaAdapter()
        addressAreaAdapter.setOnItemClickListener { adapter, view, position ->

            var areaBean = adapter.data[position] as AreaBean

            // The type was stamped onto each item by getRegionListSuccess and gives its level: 0
            // province, 1 city, 2 district. Picking a province clears the city and district and
            // moves to tab 1, whose selection listener then asks for that province's cities.
            if(areaBean.type == 0){
                tabLayout.getTabAt(0)?.text = areaBean.name
                province = areaBean.id
                provinceName = areaBean.name
                city = ""
                cityName = ""
                district = ""
                districtName = ""
                tv_city.text = "$provinceName"
                tabLayout.getTabAt(1)?.select()
            }else if(areaBean.type == 1){
                tabLayout.getTabAt(1)?.text = areaBean.name
                city = areaBean.id
                cityName = areaBean.name
                district = ""
                districtName = ""
                tv_city.text = "$provinceName  $cityName"
                tabLayout.getTabAt(2)?.select()
            }else if(areaBean.type == 2){
                tabLayout.getTabAt(2)?.text = areaBean.name
                addressDialog.cancel()
                district = areaBean.id
                districtName = areaBean.name
                tv_city.text = "$provinceName  $cityName  $districtName"
            }

            // The list is emptied straight away, so old rows do not show while the next level is
            // loading.
            adapter.data.clear()
            addressAreaAdapter.notifyDataSetChanged()
        }

        hobbyAdapter = HobbyAdapter()
        // Picked hobbies are shown in a four-column grid. The adapter receives data only from
        // receiveMessage.
        recycler_view_hobby.layoutManager = GridLayoutManager(this@AddUserInfoActivity, 4)
        recycler_view_hobby.addItemDecoration(GridSpacingItemDecoration(4, 20, true))
        recycler_view_hobby.adapter = hobbyAdapter

        // Each request's type tag is the key that getDictionaryListSuccess uses to choose which
        // list to fill.
        mPresenter.getDictionaryList("orientation", type = "sexto")
        mPresenter.getDictionaryList("attributes", type = "attr")
        mPresenter.getDictionaryList("education", type = "edu")


    }

    private lateinit var addressDialog: Dialog
    private lateinit var addressAreaAdapter: AddressAreaAdapter

    /**
     * A new dialog and TabLayout are built on every call, and top-level regions are requested for
     * countryId. getRegionListSuccess and the item clicks use the tabLayout and addressDialog set
     * here.
     */
    private fun showAddressDialog() {
        mPresenter.getRegionList(countryId, 0)
        addressDialog = Dialog(this, R.style.MyDialog)
        val inflate = LayoutInflater.from(this)
        val layout = inflate.inflate(R.layout.dialog_address, null)
        addressDialog.setCancelable(true)
        val window = addressDialog.window
        window?.setGravity(Gravity.BOTTOM)
        if (Build.VERSION.SDK_INT >= 3.0) {
            window?.setWindowAnimations(R.style.DialogAnimBottom)
        }
        window?.decorView?.setPadding(0, 0, 0, 0)
        val attributes = window?.attributes
        attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.attributes = attributes
        val recyclerView: RecyclerView =
                layout.findViewById<RecyclerView>(R.id.recyclerView)

        tabLayout = layout.findViewById(R.id.tabLayout)
        tabLayout.setTabRippleColor(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.transparent)))
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(p0: TabLayout.Tab?) {
            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {
            }

            override fun onTabSelected(p0: TabLayout.Tab?) {
                val position = p0?.position

                // Going back to tab 0 restarts the whole choice. It clears all three tab labels
                // and every stored code and name.
                if (position == 0) {
                    mPresenter.getRegionList(countryId, 0)

                    tabLayout.getTabAt(0)?.text = "请选择"
                    tabLayout.getTabAt(1)?.text = ""
                    tabLayout.getTabAt(2)?.text = ""

                    province = ""
                    provinceName = ""
                    city = ""
                    cityName = ""
                    district = ""
                    districtName = ""

                } else if (position == 1) {
                    // A level whose parent has not been chosen shows an empty list and makes no
                    // request.
                    if (province == "") {
                        addressAreaAdapter.setNewData(ArrayList<AreaBean>())
                        return
                    }
                    mPresenter.getRegionList(province, 1)
                } else if (position == 2) {
                    if (city == "") {
                        addressAreaAdapter.setNewData(ArrayList<AreaBean>())
                        return
                    }
                    mPresenter.getRegionList(city, 2)
                }
            }
        })

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addItemDecoration(SimpleDividerItemDecoration(this, SizeUtils.dp2px(1f)))
        recyclerView.adapter = addressAreaAdapter
        addressDialog.setContentView(layout)
        addressDialog.show()
    }

    private lateinit var tabLayout: TabLayout

    private fun showTimeDialog() {

        // java.util.Date gives the year as an offset from 1900, so adding 1900 gives the calendar
        // year. The picker therefore runs from the first day of 1900 to today.
        var year = TimeUtils.getNowDate().year
        var month = TimeUtils.getNowDate().month

        var day = TimeUtils.getNowDate().date
        var startDate = Calendar.getInstance()
        startDate.set(1900, 0, 1)
        var endDate = Calendar.getInstance()
        endDate.set(1900 + year, month, day)

        val selectedDate = Calendar.getInstance()
        if (tv_birthday.text.toString().length > 0) {
            // The label ends in "岁", so dropping the last character gives the number back. "25岁"
            // becomes 25, and the initial selection is then 25 years before today.
            age = tv_birthday.text.toString().subSequence(0, tv_birthday.text.toString().length - 1).toString().toInt()
        }
        selectedDate.set(1900 + year - age, month, day)

        var pvTime = TimePickerBuilder(this, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date?, v: View?) {
                // Both years are offsets from 1900, so the difference is the age in whole years,
                // counted by year only. For example, picking a year ten before the current one
                // gives 10.
                age = (year - date!!.year)
                tv_birthday.text = "$age" + "岁"
            }
        })
                .setDecorView(activity_rootview)
                .setType(booleanArrayOf(true, true, false, false, false, false))
                .setLabel("", "", "", "", "", "")
                .isCenterLabel(false)
                .setTitleText("请选择出生年份")
                .setTitleSize(20)
                .setTitleColor(resources.getColor(R.color.pickerview_title_text_color))
                .setCancelText("取消")
                .setCancelColor(resources.getColor(R.color.pickerview_cancel_text_color))
                .setSubmitText("确定")
                .setSubmitColor(resources.getColor(R.color.pickerview_submit_text_color))
                .setContentTextSize(20)
                .setTextColorCenter(resources.getColor(R.color.pickerview_center_text_color))
                .setLineSpacingMultiplier(1.8f)
                .setDividerColor(resources.getColor(R.color.pickerview_divider_color))
                .setRangDate(startDate, endDate)
                .setDate(selectedDate)
                .build()

        pvTime.show()
    }

    /**
     * The type is the level that was asked for, and it becomes each item's type. An empty reply
     * means the chosen area has no deeper level, so the dialog closes with whatever has been
     * chosen so far.
     */
    override fun getRegionListSuccess(list: List<AreaBean>, type: Int) {
        if (list.isNotEmpty()) {
            tabLayout.getTabAt(type)?.text = "请选择"
            list.forEach {
                it.type = type
            }
            addressAreaAdapter.setNewData(list)
        } else {
            tv_city.text = "$provinceName  $cityName  $districtName"
            addressDialog.dismiss()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveInputMessage(event: InputEvent) {
        // Type 0 is the nickname and type 1 is the signature. Setting the signature also hides its
        // placeholder tag.
        if (event.type == 0) {
            tv_nickname.text = event.content

        } else if (event.type == 1) {
            tv_sign.text = event.content
            tv_sign_tag.visibility = View.GONE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveAddressMessage(event: AddressEvent) {
        if (event.type == 0) {
            addressBean = event.address
            tv_address_tag.visibility = View.GONE
        }
    }

    /**
     * Unregisters what initView registered, so the later replies from the child screens are not
     * delivered to a destroyed screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Row 0 opens the camera and row 1 opens the gallery. Both return under CHOOSE_REQUEST to
     * onActivityResult.
     */
    fun showPhotoDialog() {
        var contentArray: Array<String>? = null
        contentArray = arrayOf<String>(resources.getString(R.string.regist_camera), resources.getString(R.string.regist_almb))
        CircleDialog.Builder(this)
                .configDialog(object : ConfigDialog() {
                    override fun onConfig(params: DialogParams) {
                        params.animStyle = R.style.dialogWindowAnim
                    }
                })
                .setItems(contentArray,
                        AdapterView.OnItemClickListener { parent, view, position, id ->
                            when (position) {
                                0 -> {
                                    //相应点击事件
                                    takePic()
                                }
                                1 -> {
                                    //相应点击事件
                                    selectImage()
                                }
                            }

                        }).setNegative("取消", null as View.OnClickListener?)
                .configNegative(object : ConfigButton() {
                    override fun onConfig(params: ButtonParams) {
                        params.textColor = Color.RED
                    }
                })
                .show()
    }

    /** A list dialog of [list]'s titles, as the avatar's; the row tapped is kept by [picked] and shown in [shown]. */
    private fun pickFrom(list: List<HobbyBean>, shown: TextView, picked: (HobbyBean) -> Unit) {
        CircleDialog.Builder(this)
                .setItems(list.map { it.title }, AdapterView.OnItemClickListener { parent, view, position, id ->
                    picked(list[position])
                    shown.text = list[position].title
                }).setNegative("取消", null as View.OnClickListener?)
                .show()
    }

    /**
     * A single image with a circular crop is requested, so the result carries a crop path.
     */
    fun selectImage() {
        PictureSelector
                .create(this)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_white_style)// 主题样式设置 具体参考 values/styles
                .selectionMode(PictureConfig.SINGLE)
                .imageSpanCount(3)
                .isCamera(false)
                .enableCrop(true)
                .circleDimmedLayer(true)// 是否圆形裁剪
                .showCropFrame(false)//是否显示裁剪矩形边框
                .showCropGrid(false)//是否显示裁剪矩形网格
                .forResult(PictureConfig.CHOOSE_REQUEST)//结果回调onActivityResult code
    }

    fun takePic() {
        //单独拍照
        PictureSelector
                .create(this)
                .openCamera(PictureMimeType.ofImage())
                .enableCrop(true)
                .circleDimmedLayer(true)// 是否圆形裁剪
                .showCropFrame(false)//是否显示裁剪矩形边框
                .showCropGrid(false)//是否显示裁剪矩形网格
                .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    /**
     * mAlbumOssPath is changed only on success. After a failure it keeps its earlier value, which
     * is empty if no upload has succeeded, and a toast is shown instead.
     */
    fun upLoad2Oss() {
        OSSUtils.newInstance(this).putObjectMethod("regist_avatar", mAlbumPath, object : ProgressCallback<PutObjectRequest, PutObjectResult> {
            override fun onSuccess(putObjectRequest: PutObjectRequest, putObjectResult: PutObjectResult, url: String) {
                mAlbumOssPath = url
            }

            override fun onFailure(putObjectRequest: PutObjectRequest, clientException: ClientException, serviceException: ServiceException) {
                showToast("上传OSS服务器失败 " + serviceException.message)
            }

            override fun onProgress(putObjectRequest: PutObjectRequest, currentSize: Long, totalSize: Long) {
            }
        })
    }

    /**
     * Both outcomes open MainActivity and close this screen. The error branch runs its UI work
     * through runOnUiThread and adds a toast with the failure message.
     */
    fun emLogin(username: String, password: String) {

        showDialog()
        EMClient.getInstance().login(username, password, object : EMCallBack {
            override fun onSuccess() {
                // ** manually load all local groups and conversations
                EMClient.getInstance().groupManager().loadAllGroups()
                EMClient.getInstance().chatManager().loadAllConversations()
                // update current user's display name for push
                val isSuccess = EMClient.getInstance().pushManager().updatePushNickname(
                        MyApplication.currentUserNick.trim { it <= ' ' })
                if (!isSuccess) {
                    Log.e("LoginActivity", "update current user nick fail")
                }
                // get user's info
                hideDialog()
                DemoHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo()
                AnkoInternals.internalStartActivity(this@AddUserInfoActivity, MainActivity::class.java, arrayOf())
                finish()
            }

            override fun onProgress(progress: Int, status: String) {

            }

            override fun onError(code: Int, message: String) {
                runOnUiThread {
                    hideDialog()
                    AnkoInternals.internalStartActivity(this@AddUserInfoActivity, MainActivity::class.java, arrayOf())
                    Toast.makeText(applicationContext, getString(R.string.Login_failed) + message,
                            Toast.LENGTH_SHORT).show()
                    finish()
                }
            }
        })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the first selected item is used. Its crop path is previewed in the avatar view and
        // then uploaded.
        if (data != null && requestCode == PictureConfig.CHOOSE_REQUEST) {
            val selectList = PictureSelector.obtainMultipleResult(data)
            if (selectList.size > 0) {
                val media = selectList[0]
                mAlbumPath = media.cutPath
                ImageLoader.loadHeadLocal(this, image_avatar, mAlbumPath)
                upLoad2Oss()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("Range")
    fun receiveMessage(event: MessageEvent) {
        // 0: the country picked (CountryActivity), 1: the hobbies picked (HobbyActivity).
        if (event.type == 0) {
            // Choosing a country sets the parent id that the region picker needs, and it shows the
            // country's name.
            val area = event.data as AreaBean
            countryId = area.id
            tv_country.text = area.name
        } else if (event.type == 1) {
            // The hobbies are copied into a new ArrayList before being shown in the grid, and that
            // copy is what submit and HobbyActivity later receive.
            hobbyList = ArrayList(event.data as List<HobbyBean>)
            hobbyAdapter.setNewData(hobbyList)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveStarMessage(event: Event) {
        // 1: the star sign picked (OccupationActivity).
        if (event.code == 1) {
            // The payload becomes occupationBean. Its id is submitted and is also passed back when
            // the occupation screen is reopened.
            occupationBean = event.t as HobbyBean
            tv_occupation.text = occupationBean?.title
        }
    }

}
