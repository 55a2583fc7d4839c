/*
 * Registers an account from a phone number, SMS code and password, or binds a phone to a
 * third-party login when the intent's "type" extra is 1. The Next button checks the fields. With
 * type 0 it passes the values on to AddUserInfoActivity; otherwise it shows a dialog and asks the
 * presenter to register. On success the presenter calls onRegister. That saves the token and user
 * info, resumes push, sets the push alias from the uid, logs into the chat server through emLogin
 * and opens MainActivity. The code button asks for an SMS code; onSmsCode then locks it behind a
 * 60 second countdown built in initData.
 */
package com.dorromex.treevideo.ui.account.register

import android.content.Intent
import android.os.CountDownTimer
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.WindowManager
import android.widget.Toast

import cn.jpush.android.api.JPushInterface

import com.gyf.immersionbar.ImmersionBar
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.dorromex.treevideo.MyApplication
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseKActivity
import com.dorromex.treevideo.db.DemoDBManager
import com.dorromex.treevideo.helper.DemoHelper
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.ui.account.UserInfoBean
import com.dorromex.treevideo.ui.account.adduserinfo.AddUserInfoActivity
import com.dorromex.treevideo.ui.account.login.LoginActivity
import com.dorromex.treevideo.ui.main.MainActivity
import com.dorromex.treevideo.utils.LoginUtils
import com.dorromex.treevideo.utils.jpush.TagAliasOperatorHelper
import com.dorromex.treevideo.utils.utilcode.ToastUtils
import com.dorromex.treevideo.utils.utilcode.language.MultiLanguageUtil
import com.dorromex.treevideo.widget.webview.CustomWebViewActivity

import java.util.regex.Pattern

import kotlinx.android.synthetic.main.activity_register.*
import org.jetbrains.anko.startActivity

class RegisterActivity: BaseKActivity(), RegisterContract.View {
    /**
     * Read from the "type" intent extra in initView. Only 1 retitles the screen and makes Next
     * call register with openid; any other value sends the user to the profile screen.
     */
    var type=0//1从第三方登陆过来的
    /**
     * Set only when type is 1; otherwise it stays empty and is still passed to register.
     */
    var openid=""
    /**
     * Built on first use; initView attaches this view before any click can reach the presenter.
     */
    private val mPresenter by lazy { RegisterPresenter(this) }
    private lateinit var timer: CountDownTimer
    /**
     * Assigned at the start of onRegister, because setAlias reads its uid.
     */
    var userBean:UserInfoBean?=null

    /**
     * Failure path from the presenter; it also hides the dialog that Next shows before register.
     */
    override fun onError(info: String) {
        showToast(info)
        hideDialog()
    }

    override fun initView() {
        mPresenter.attachView(this)

        image_back.setOnClickListener { finish() }
        type=intent.getIntExtra("type",0)
        if(type==1){
            tv_title.setText("绑定手机号")
            openid=intent.getStringExtra("openid")
        }else{
            tv_title.setText("注册")
        }
    }

    override fun onRegister(bean: UserInfoBean) {
        userBean=bean
        //清除页面
        SelectAreaActivity.selectAreaActivity?.finish()
        LoginActivity.loginActivityInstances?.finish()

        //保存用户登陆信息
        LoginUtils.saveToken(bean.token)
        LoginUtils.saveUserInfo(bean)
        //恢复极光推送
        if (JPushInterface.isPushStopped(this)) {
            JPushInterface.resumePush(this)
        }
        //极光绑定
        setAlias()


        emLogin(bean.emchat_username,bean.emchat_password)
    }

    /**
     * 登录环信
     */
    fun emLogin(currentUsername:String,currentPassword:String){
        DemoDBManager.getInstance().closeDB()
        DemoHelper.getInstance().currentUserName = currentUsername
        // 调用sdk登陆方法登陆聊天服务器
        val start = System.currentTimeMillis()
        EMClient.getInstance().login(currentUsername, currentPassword, object : EMCallBack {

            // Loads local groups and conversations and pushes the trimmed current nickname. It
            // then fetches the profile asynchronously, opens MainActivity and finishes this
            // screen.
            override fun onSuccess() {

                // 加载所有本地群和会话
                EMClient.getInstance().groupManager().loadAllGroups()
                EMClient.getInstance().chatManager().loadAllConversations()

                // update current user's push nickname
                val updatenick = EMClient.getInstance().pushManager().updatePushNickname(MyApplication.currentUserNick.trim { it <= ' ' })
                // A failed nickname update is only logged; the login still goes on to the main
                // screen.
                if (!updatenick) {
                    Log.e("LoginActivity", "update current user nick fail")
                }


                hideDialog()

                DemoHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo()

                // 进入主页面
                startActivity(Intent(this@RegisterActivity, MainActivity::class.java))

                finish()
            }

            override fun onProgress(progress: Int, status: String) {

            }

            // The callback switches to the UI thread before it touches the dialog and toast. The
            // server message is appended to the localized failure text.
            override fun onError(code: Int, message: String) {
                this@RegisterActivity.runOnUiThread {
                    hideDialog()
                    Toast.makeText(applicationContext, getString(R.string.Login_failed) + message,
                            Toast.LENGTH_SHORT).show()
                }

            }

        })
    }

    private fun setAlias(){
        // The alias is the uid as text; an empty alias, or one the pattern rejects, skips the push
        // alias call.
        val  alias=userBean?.uid.toString()
        if (TextUtils.isEmpty(alias)) {
            return
        }
        if (!isValidTagAndAlias(alias)) {
            return
        }

        //调用JPush API设置Alias
        val  mAliasHandler = TagAliasOperatorHelper.getInstance()

        val  tagAliasBean = TagAliasOperatorHelper.TagAliasBean()
        // 2: 设置Alias
        tagAliasBean.action = 2
        // The shared sequence is bumped first, so each alias request is handed a new number along
        // with its bean.
        TagAliasOperatorHelper.sequence++
        tagAliasBean.alias = alias
        tagAliasBean.isAliasAction = true
        mAliasHandler.handleAction(applicationContext, TagAliasOperatorHelper.sequence, tagAliasBean)

    }

    fun isValidTagAndAlias(s: String): Boolean {
        // Allows CJK ideographs from U+4E00 to U+9FA5, digits, ASCII letters, underscore and
        // hyphen, in any number, including none. For example "10086" matches and "a.b" does not.
        val  p = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_-]{0,}$")
        val  m = p.matcher(s)
        return m.matches()
    }

    /**
     * The button is made unclickable before the countdown starts; only the timer's onFinish
     * enables it again.
     */
    override fun onSmsCode(info: String) {
        ToastUtils.showShort(info)
        tv_get_code.isClickable=false
        tv_get_code.isFocusable=false
        timer.start()
    }

    override fun onDestroy() {
        // The timer is lateinit and assigned in initData, so it is cancelled only if it was ever
        // created.
        if (::timer.isInitialized) {
            timer.cancel()
        }
        super.onDestroy()
    }

    override fun layoutId(): Int = R.layout.activity_register

    override fun initData() {
        val mImmersionBar = ImmersionBar.with(this)
        mImmersionBar.fitsSystemWindows(true)
        mImmersionBar.statusBarColor(R.color.white).statusBarDarkFont(true, 0f)
        mImmersionBar.keyboardEnable(true).keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE).init()


        // Runs for 60000 ms and ticks every 1000 ms. Integer division shows whole seconds, so
        // 59500 ms left displays "59s".
        timer = object : CountDownTimer(60000, 1000) {

            override fun onTick(millisUntilFinished: Long) {
                tv_get_code.text = "${millisUntilFinished / 1000}s"
                tv_get_code.setTextColor(ContextCompat.getColor(applicationContext, R.color.color_wait))
            }

            override fun onFinish() {
                tv_get_code.text=resources.getString(R.string.regist_resend)
                tv_get_code.setTextColor(ContextCompat.getColor(applicationContext, R.color.color_wait))
                tv_get_code.isClickable=true
                tv_get_code.isFocusable=true
            }
        }

        btn_next.setOnClickListener {
            // The agreement box must be ticked first. Then the first empty field among phone, code
            // and password shows its own hint as the toast.
            if (cb_check.isChecked){
                if (et_phone.text.isEmpty()) {
                    showToast(et_phone.hint.toString())
                } else if (et_code.text.isEmpty()) {
                    showToast(et_code.hint.toString())
                } else if (et_new_pwd.text.isEmpty()) {
                    showToast(et_new_pwd.hint.toString())
                } else if ((et_new_pwd.text.toString().trim()) != et_new_pwd2.text.toString().trim()){
                    showToast("两次输入的密码不一致")
                } else if (type == 0) {
                    // A new account goes on to its profile; the profile screen registers it.
                    startActivity<AddUserInfoActivity>("phone" to et_phone.text.toString().trim(),
                        "code" to et_code.text.toString().trim(), "password" to et_new_pwd.text.toString().trim(),
                        "invitecode" to et_vercode.text.toString().trim())
                } else {
                    // The binding path sends both password entries, the invite code and openid to
                    // the presenter.
                    showDialog()
                    mPresenter.register(
                            et_phone.text.toString().trim(),
                            et_code.text.toString().trim(),
                            et_new_pwd.text.toString().trim(),
                            et_new_pwd2.text.toString().trim(),
                            et_vercode.text.toString().trim(),
                            openid
                    )
                }
            }else{
                ToastUtils.showShort("请同意友树视频注册协议")
            }


        }

        // When checked the password is shown as plain text; when unchecked it is masked again.
        iv_new_pwd_sign_ico_eye.setOnCheckedChangeListener({ buttonView, isChecked ->
            if (isChecked){
                et_new_pwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
            }else{
                et_new_pwd.transformationMethod = PasswordTransformationMethod.getInstance()
            }
        })

        tv_get_code.setOnClickListener {
            val phone = et_phone.text.toString().trim()
            // The phone is only checked for being blank after trimming. Its format is not checked
            // here, and "1" is passed through to smsCode as it stands.
            if (phone == "") {
                ToastUtils.showShort(resources.getString(R.string.login_phone_hint))
                return@setOnClickListener
            }
            mPresenter.smsCode(phone,"1")
        }

        //跳转协议
        tv_xieyi.setOnClickListener {
            if (MultiLanguageUtil.getInstance().languageType != 3) {
                MultiLanguageUtil.getInstance().languageType
            }
            // Opens the user agreement URL in the web view screen, with a localized title.
            startActivity<CustomWebViewActivity>(
                "url" to UrlUtils.getUserAgreement,
                "title" to resources.getString(R.string.regist_agree_xieyi_content)
                )
        }
    }



}
