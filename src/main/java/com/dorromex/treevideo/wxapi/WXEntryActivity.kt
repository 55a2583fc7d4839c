/*
 * Receives WeChat SDK results for this app. onCreate and onNewIntent hand the incoming intent to
 * the shared IWXAPI, which calls back onResp. A successful auth response passes its code to the
 * presenter on a background thread, and the request's state string picks login or account binding;
 * share results and refusals just close the screen. The presenter answers through the View
 * methods: login status 0 opens registration with the openid, while status 1 resumes push, sets
 * the push alias and then logs into the chat server, whose success stores the token and user data
 * and opens MainActivity.
 */
package com.dorromex.treevideo.wxapi

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.widget.Toast

import cn.jpush.android.api.JPushInterface

import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.dorromex.treevideo.MyApplication
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.db.DemoDBManager
import com.dorromex.treevideo.helper.DemoHelper
import com.dorromex.treevideo.ui.account.register.RegisterActivity
import com.dorromex.treevideo.ui.account.login.LoginActivity
import com.dorromex.treevideo.ui.main.MainActivity
import com.dorromex.treevideo.utils.LoginUtils
import com.dorromex.treevideo.utils.jpush.TagAliasOperatorHelper
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

import java.util.regex.Pattern

import org.jetbrains.anko.startActivity

class WXEntryActivity : BaseActivity<WxLoginContract.Present>(), WxLoginContract.View, IWXAPIEventHandler {

    /**
     * Shows the server's info text for the binding result and closes this callback screen.
     */
    override fun onWxbinding(info: String) {
        showToast(info)
        finish()
    }

    override fun onLoginFail(msg: String) {
        showToast(msg)
    }

    /**
     * Kept so the asynchronous chat login callback in emLogin can still read userinfo, token and
     * openid after onLoginSuccess has returned; it is set before emLogin runs.
     */
    var wxLoginBean: WxLoginBean? = null
    override fun onLoginSuccess(bean: WxLoginBean) {
        wxLoginBean = bean
        // Status 0 with data present opens RegisterActivity with type 1 and the openid. Status 1
        // goes on to login. Any other status, or null data, does nothing and leaves the screen
        // open.
        when {
            bean.data != null && bean.data?.status == 0 -> {
                startActivity<RegisterActivity>(
                        "type" to 1,
                        "openid" to bean.data?.openid)
                finish()
            }
            bean.data?.status == 1 -> {
                // Resumes push if it was stopped, before setAlias registers the user's uid as the
                // push alias.
                if (JPushInterface.isPushStopped(this)) {
                    JPushInterface.resumePush(this)
                }
                setAlias()
                emLogin(bean.data?.userinfo?.emchat_username!!,
                        bean.data?.userinfo?.emchat_password!!)
            }
        }

    }

    override fun getContext(): Context {
        return this
    }

    fun emLogin(currentUsername: String, currentPassword: String) {
        // close it before login to make sure DemoDB not overlap
        DemoDBManager.getInstance().closeDB()
        // Records the user name before login starts; the success callback sets currentUserName
        // again.
        DemoHelper.getInstance().setCurrentUserName(currentUsername)
        val start = System.currentTimeMillis()
        // call login method
        Log.d(TAG, "EMClient.getInstance().login")
        // The result arrives through this EMCallBack; onError posts its dialog and Toast work to
        // the UI thread with runOnUiThread.
        EMClient.getInstance().login(currentUsername, currentPassword, object : EMCallBack {
            //回调
            override fun onSuccess() {
                Log.d(TAG, "login: onSuccess")
                // save the current user's info
                DemoHelper.getInstance().userProfileManager.updateCurrentUserNickName(wxLoginBean?.data?.userinfo?.nickname)
                DemoHelper.getInstance().userProfileManager.currentUserAvatar = wxLoginBean?.data?.userinfo?.avatar
                DemoHelper.getInstance().currentUserName = currentUsername
                EMClient.getInstance().groupManager().loadAllGroups()
                EMClient.getInstance().chatManager().loadAllConversations()
                LoginUtils.saveToken(wxLoginBean?.data?.userinfo?.token!!)
                LoginUtils.saveUserInfo(wxLoginBean?.data?.userinfo)
                LoginUtils.saveThreeParty(1, wxLoginBean?.data?.openid)

                // A false return from updatePushNickname is only logged, and login still goes on
                // to the main screen.
                if (!EMClient.getInstance().pushManager()
                        .updatePushNickname(MyApplication.currentUserNick.trim())
                ) {
                    Log.e("LoginActivity", "update current user nick fail")
                }
                // 进入主页面
                let { hideDialog() }
                DemoHelper.getInstance().userProfileManager.asyncGetCurrentUserInfo()//从服务器获取自己获取自己的


                // Opens MainActivity, then finishes any LoginActivity instance that is still open
                // and this screen, so back navigation does not return to login.
                val intent = Intent(this@WXEntryActivity,
                        MainActivity::class.java)
                startActivity(intent)
                if (LoginActivity.loginActivityInstances != null) {
                    LoginActivity.loginActivityInstances?.finish()
                }
                finish()
            }

            override fun onProgress(progress: Int, status: String) {
                Log.d(TAG, "login: onProgress")
            }


            override fun onError(code: Int, message: String) {
                runOnUiThread {
                    // On failure the dialog is hidden and the SDK message is appended to the
                    // localized failure text; the screen stays open.
                    hideDialog()
                    Toast.makeText(applicationContext, getString(R.string.Login_failed) + message,
                            Toast.LENGTH_SHORT).show()
                }
            }
        })
    }


    /**
     * 设置alias
     *
     */
    private fun setAlias() {
        // The alias is the user's uid as text. It is dropped when it is empty or fails the
        // character check in isValidTagAndAlias.
        val alias = wxLoginBean?.data?.userinfo?.uid.toString()
        // 调用 Handler 来异步设置别名
        if (TextUtils.isEmpty(alias)) {
            return
        }
        if (!isValidTagAndAlias(alias)) {
            return
        }

        // The shared sequence is incremented before handleAction, so each alias request carries a
        // new sequence number.
        val alisaBean = TagAliasOperatorHelper.TagAliasBean()
        alisaBean.action = 2
        TagAliasOperatorHelper.sequence++
        alisaBean.alias = alias
        alisaBean.isAliasAction = true
        TagAliasOperatorHelper.getInstance().handleAction(applicationContext, TagAliasOperatorHelper.sequence, alisaBean)
    }

    fun isValidTagAndAlias(s: String): Boolean {
        // Accepts only ideographs in the range U+4E00 to U+9FA5, digits, ASCII letters, underscore
        // and hyphen. Because of {0,}, an empty string also matches, but setAlias rejects empty
        // input earlier.
        val p = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_-]{0,}$")
        val m = p.matcher(s)
        return m.matches()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The SDK starts this activity with its result in the intent; handleIntent parses it and
        // calls onReq or onResp on this handler.
        MyApplication.getInstance().iwxapi.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent in step with the reused instance before the new result is
        // handled.
        setIntent(intent)
        MyApplication.getInstance().iwxapi.handleIntent(intent, this)
    }

    override fun onReq(baseReq: BaseReq) {
        Log.e("tenda", "微信授权回调 onReq:" + baseReq.openId)
    }

    override fun onResp(baseResp: BaseResp) {
        // Only auth and share responses are acted on; other response types leave the screen open.
        if (baseResp.type == ConstantsAPI.COMMAND_SENDAUTH) {
            Log.e("tenda", "微信授权回调:" + baseResp.errCode + "|msg:" + baseResp.errStr)
            var code: String?
            when (baseResp.errCode) {
                BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                    Toast.makeText(this, "用户拒绝授权登录", Toast.LENGTH_SHORT).show()
                    finish()

                }
                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    Toast.makeText(this, "用户取消授权登录", Toast.LENGTH_SHORT).show()
                    finish()
                }
                BaseResp.ErrCode.ERR_OK -> {
                    // Only the success branch casts to SendAuth.Resp to read the code. Error codes
                    // other than denied and cancelled close nothing.
                    code = (baseResp as SendAuth.Resp).code
                    Log.e("tenda", "微信授权回调 code: $code")
                    //开启一个线程把 code 交给 presenter 处理
                    Thread(object : Runnable {
                        override fun run() {
                            when {
                                baseResp.state == "treevideo_wx_login" -> mPresenter.wxlogin(code!!)
                                baseResp.state == "treevideo_wxbinding" -> mPresenter.wxbinding(code!!)
                            }

                        }

                    }).start()
                }
            }
        }
        // Share results are only logged, and the screen closes whatever the error code is.
        if (baseResp.type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX){
            Log.e("tenda", "微信分享回调:" + baseResp.errCode + "|msg:" + baseResp.errStr)
            finish()
        }

    }

    override fun getLayoutRes(): Int {
        return R.layout.pay_result
    }

    override fun setListener() {

    }

    override fun processLogic() {

    }

    override fun initLogic() {

    }

    override fun getMPresenter(): WxLoginContract.Present {
        // A new WxLoginPresent is attached with this activity as its View, so its results arrive
        // in onLoginSuccess, onLoginFail and onWxbinding.
        return WxLoginPresent().apply { attachView(this@WXEntryActivity) }
    }

    override fun onEmpty() {
    }

    override fun onError() {

    }
}
