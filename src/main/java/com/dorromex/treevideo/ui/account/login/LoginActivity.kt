/*
 * Runs the sign-in screen with three entry points: account and password through the presenter, a
 * WeChat authorization request, and QQ authorization through ShareSDK followed by a phone-status
 * check. Presenter results arrive in onLoginSuccess or onCheckPhoneSuccess. Both assign userBean,
 * resume push if it is stopped, set the push alias and then log into the chat client through
 * emLogin. Only after the chat login succeeds are the token, user info and third-party marker
 * saved and MainActivity opened. userId is shared state: the QQ flow fills it, password login
 * clears it, and emLogin reads it to choose which third-party type to save.
 */
package com.dorromex.treevideo.ui.account.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import cn.jpush.android.api.JPushInterface

import com.gyf.immersionbar.ImmersionBar
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.easeui.utils.EaseCommonUtils
import com.dorromex.treevideo.MyApplication
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.db.DemoDBManager
import com.dorromex.treevideo.helper.DemoHelper
import com.dorromex.treevideo.ui.account.UserInfoBean
import com.dorromex.treevideo.ui.account.forget.ForgetPwdActivity
import com.dorromex.treevideo.ui.account.register.RegisterActivity
import com.dorromex.treevideo.ui.account.register.SelectAreaActivity
import com.dorromex.treevideo.ui.account.register.selectcountry.SelectCountryActivity
import com.dorromex.treevideo.ui.huanxin.ServiceCheckActivity
import com.dorromex.treevideo.utils.jpush.TagAliasOperatorHelper
import com.dorromex.treevideo.utils.jpush.TagAliasOperatorHelper.ACTION_SET
import com.dorromex.treevideo.utils.jpush.TagAliasOperatorHelper.TagAliasBean
import com.dorromex.treevideo.wxapi.WxLoginBean
import com.tencent.mm.opensdk.modelmsg.SendAuth

import java.util.regex.Pattern

import kotlinx.android.synthetic.main.activity_login.*

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

import org.json.JSONException
import org.json.JSONObject

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.tencent.qq.QQ

import com.dorromex.treevideo.ui.main.MainActivity
import com.dorromex.treevideo.utils.LoginUtils
import com.dorromex.treevideo.utils.Utils
import com.dorromex.treevideo.utils.utilcode.ToastUtils

class LoginActivity : BaseActivity<LoginContract.Present>(), LoginContract.View{
    companion object {
        /**
         * Set in initLogic and cleared in onDestroy only while it still points at the instance
         * being destroyed, so a newer LoginActivity that has already registered itself is not
         * wiped out.
         */
        var loginActivityInstances: LoginActivity? = null
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity. The QQ
     * flow posts message 1 here, so showDialog and the presenter call run on that thread even when
     * a ShareSDK callback fires elsewhere. The 2 passed to checkPhoneStatus matches the type
     * emLogin saves whenever userId is non-empty.
     */
    var handle = object:Handler(){
        override fun handleMessage(msg: Message?) {
            if(msg?.what == 1){
                showDialog()
                mPresenter.checkPhoneStatus(2,userId, userName, userAvatar)
            }
        }
    }
    var userAvatar = ""
    var userName = ""
    /**
     * The getter's JVM name becomes getUserId_2, so Java code sees that name rather than
     * getUserId.
     */
    @get:JvmName("getUserId_2")
    var userId = ""
    /**
     * Default code shown before any country is picked; onActivityResult replaces it and login
     * sends it with the account.
     */
    var countryCode = "86"

    override fun getLayoutRes(): Int = R.layout.activity_login

    /**
     * Must be assigned before setAlias or emLogin runs, since both read it; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var userBean:UserInfoBean
    override fun onCheckPhoneSuccess(bean: WxLoginBean) {
        // Status 0 sends the user to SelectAreaActivity with the QQ profile to finish the sign-up;
        // any other status logs in with the returned user info.
        if(bean.data?.status == 0){
            hideDialog()
            // The QQ id is passed under both the userid and uid keys, along with the QQ nickname
            // and avatar.
            startActivity<SelectAreaActivity>("isThreeLogin" to true, "nickname" to userName, "avatar" to userAvatar,
                "userid" to userId, "uid" to userId)
            finish()
        }else{
            userBean = bean.data?.userinfo!!
            // Push is resumed before the alias is set, so the alias request reaches a running push
            // service.
            if (JPushInterface.isPushStopped(this)) {
                JPushInterface.resumePush(this)
            }
            setAlias()
            val emchat_username = bean.data?.userinfo?.emchat_username!!
            val emchat_password = bean.data?.userinfo?.emchat_password!!
            emLogin(emchat_username,emchat_password)
        }

    }

    override fun onLoginFail(msg: String) {
        showToast(msg)
        hideDialog()
    }

    /**
     * Password-login result; follows the same push and chat-login sequence as the non-zero status
     * branch of onCheckPhoneSuccess.
     */
    override fun onLoginSuccess(bean: UserInfoBean) {
        userBean = bean
        if (JPushInterface.isPushStopped(this)) {
            JPushInterface.resumePush(this)
        }
        setAlias()
        emLogin(bean.emchat_username,bean.emchat_password)
    }


    override fun processLogic() {

    }

    override fun initLogic() {
        loginActivityInstances = this
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true, 0F)
            .keyboardEnable(false)
            .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
            .init()
    }

    override fun setListener() {
        image_back.setOnClickListener { finish() }
        iv_sign_ico_eye.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                ed_password.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                ed_password.transformationMethod = PasswordTransformationMethod.getInstance()
            }
        }
        tv_forget_pwd.setOnClickListener { startActivity<ForgetPwdActivity>() }
        tv_register.setOnClickListener { startActivity<RegisterActivity>() }
        btn_login.setOnClickListener { login() }
        image_clear.setOnClickListener {
            ed_account.setText("")
            ed_password.setText("")
        }
        // Request code 101 is the one onActivityResult checks before reading the chosen code.
        tv_account.setOnClickListener { startActivityForResult<SelectCountryActivity>(101) }
        ed_account.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            // The clear button shows only while the account field has text; tapping it empties
            // both fields.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.isNotEmpty()) {
                    image_clear.visibility = View.VISIBLE
                } else {
                    image_clear.visibility = View.GONE
                }
            }
        })
        image_wx.setOnClickListener {
            wxLogin()
        }
        image_qq.setOnClickListener {
            if(!Utils.isQQClientAvailable(this@LoginActivity)){
                ToastUtils.showShort("您还未安装QQ")
                return@setOnClickListener
            }
            showDialog()
            val qZone = ShareSDK.getPlatform(QQ.NAME)
            // With a cached valid authorization, the profile comes straight from the platform's
            // local db without prompting. Otherwise showUser starts authorization and the listener
            // below receives the result.
            if (qZone.isAuthValid) {
                userAvatar = qZone.db.userIcon
                userName = qZone.db.userName
                userId = qZone.db.userId
                handle.sendEmptyMessage(1)
            } else {
                qZone.setPlatformActionListener(object : PlatformActionListener {
                    override fun onComplete(platform: Platform, action: Int, hashMap: HashMap<String, Any>) {
                        try {
                            // The exported data must hold the keys icon, nickname and userID; a
                            // missing key throws JSONException, and the dialog is then hidden on
                            // the UI thread.
                            val userinfo = JSONObject(platform.db.exportData())
                            userAvatar = userinfo.getString("icon")
                            userName = userinfo.getString("nickname")
                            userId = userinfo.getString("userID")
                            handle.sendEmptyMessage(1)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            runOnUiThread {
                                hideDialog()
                                showToast("授权登录失败")
                            }
                        }

                    }

                    override fun onError(platform: Platform, i: Int, throwable: Throwable) {
                        throwable.printStackTrace()
                        hideDialog()
                        showToast("授权登录失败")

                    }

                    override fun onCancel(platform: Platform, i: Int) {
                        hideDialog()
                        showToast("授权登录取消")

                    }
                })
                ShareSDK.setEnableAuthTag(true)
                qZone.SSOSetting(false)
                qZone.showUser(null)
            }
        }
    }

    /**
     * Only sends the authorization request; nothing in this method waits for or reads a reply. The
     * state value is returned with the response so it can be matched to this request.
     */
    private fun wxLogin() {
        if(!MyApplication.getInstance().iwxapi.isWXAppInstalled){
            showToast("您还未安装微信客户端")
            return
        }
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "treevideo_wx_login"
        MyApplication.getInstance().iwxapi.sendReq(req)
    }

    /**
     * Checks run in order: network, then account, then password; an empty field shows that field's
     * hint as the toast.
     */
    fun login() {
        if (!EaseCommonUtils.isNetWorkConnected(this)) {
            Toast.makeText(this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show()
            return
        }
        var account = ed_account.text.toString().trim()
        var password = ed_password.text.toString().trim()
        if (TextUtils.isEmpty(account)) {
            Toast.makeText(this, ed_account.hint, Toast.LENGTH_SHORT).show()
            return
        }
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, ed_password.hint, Toast.LENGTH_SHORT).show()
            return
        }
        progressShow = true
        showDialog()

        // Clearing userId makes emLogin save type 0 instead of a QQ id left from an earlier QQ
        // attempt.
        userId = ""
        mPresenter.login(countryCode,account, password)
    }

    /**
     * Closes the local DB and sets the current user name before calling the chat login, so the
     * database opened afterwards belongs to this user.
     */
    fun emLogin(currentUsername:String,currentPassword:String){
        // close it before login to make sure DemoDB not overlap
        DemoDBManager.getInstance().closeDB()
        // reset current user name before login
        DemoHelper.getInstance().setCurrentUserName(currentUsername)
        val start = System.currentTimeMillis()
        // call login method
        Log.d(TAG, "EMClient.getInstance().login")
        EMClient.getInstance().login(currentUsername, currentPassword, object : EMCallBack {
            override fun onSuccess() {
                Log.d(TAG, "login: onSuccess")
                // Applies the nickname and avatar from userBean, which was assigned before this
                // method was called.
                DemoHelper.getInstance().userProfileManager.updateCurrentUserNickName(userBean.nickname)
                DemoHelper.getInstance().userProfileManager.setCurrentUserAvatar(userBean.avatar)
                DemoHelper.getInstance().setCurrentUserName(currentUsername)
                // ** manually load all local groups and conversation
                EMClient.getInstance().groupManager().loadAllGroups()
                EMClient.getInstance().chatManager().loadAllConversations()
                LoginUtils.saveToken(userBean.token)
                LoginUtils.saveUserInfo(userBean)
                // For example, after the QQ flow with userId "abc" this saves (2, "abc"); after
                // password login userId is "" and it saves (0, "").
                LoginUtils.saveThreeParty(if (userId.isNotEmpty()) 2 else 0, userId)

                // update current user's display name for push
                val updatenick = EMClient.getInstance().pushManager().updatePushNickname(
                    MyApplication.currentUserNick.trim { it <= ' ' })
                if (!updatenick) {
                    Log.e("LoginActivity", "update current user nick fail")
                }

                hideDialog()
                DemoHelper.getInstance().userProfileManager.asyncGetCurrentUserInfo()
                startActivity(Intent(this@LoginActivity,MainActivity::class.java))
                finish()
            }

            override fun onProgress(progress: Int, status: String) {
                Log.d(TAG, "login: onProgress")
            }

            override fun onError(code: Int, message: String) {
                // The server message is appended to the Login_failed string and shown on the UI
                // thread.
                runOnUiThread(Runnable {
                    hideDialog()
                    Toast.makeText(applicationContext, getString(R.string.Login_failed) + message, Toast.LENGTH_SHORT).show()
                })
            }
        })
    }

    private fun setAlias() {
        // The alias is the user's uid as a string; empty or pattern-failing values skip the alias
        // update silently.
        val alias = userBean.uid.toString()
        if (TextUtils.isEmpty(alias)) {
            return
        }
        if (!isValidTagAndAlias(alias)) {
            return
        }

        val tagAliasBean = TagAliasBean()
        tagAliasBean.action = ACTION_SET
        // The shared sequence is incremented before use, so each alias request is sent with a new
        // number.
        TagAliasOperatorHelper.sequence++
        tagAliasBean.alias = alias
        tagAliasBean.isAliasAction = true
        TagAliasOperatorHelper.getInstance().handleAction(applicationContext, TagAliasOperatorHelper.sequence, tagAliasBean)
    }

    fun isValidTagAndAlias(s: String): Boolean {
        // Allows digits, ASCII letters, underscore, hyphen and the listed Unicode range. {0,} also
        // matches an empty string, but setAlias rejects empty aliases before calling this.
        val p = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_-]{0,}$")
        val m = p.matcher(s)
        return m.matches()
    }

    /**
     * The single View parameter fits the signature the platform requires for a layout's onClick
     * attribute.
     */
    fun serviceCheck(v:View){
        startActivity(Intent(this,ServiceCheckActivity::class.java))
    }

    override fun onResume() {
        super.onResume()

        if (autoLogin) {
            return
        }

    }

    private var progressShow = false
    private var autoLogin = false

    override fun getContext(): Context = mContext

    override fun onDestroy() {
        // The identity check keeps a newer instance's registration in place.
        if (loginActivityInstances === this) {
            loginActivityInstances = null
        }
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for request 101 that carries data is used. The "city" extra
        // holds the code, for example "852", which is then shown as "+852".
        if (resultCode == Activity.RESULT_OK && requestCode == 101 && data != null) {
            countryCode = data.getStringExtra("city")
            tv_account.text = "+" + countryCode
        }
    }


    override fun onError() {

    }

    override fun onEmpty() {

    }

    /**
     * Each call builds a new LoginPresent and attaches this activity as its view.
     */
    override fun getMPresenter(): LoginContract.Present = LoginPresent().apply { attachView(this@LoginActivity) }

}
