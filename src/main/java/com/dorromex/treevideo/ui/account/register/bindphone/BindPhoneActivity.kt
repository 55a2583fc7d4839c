/*
 * Completes an account that came from a third-party login (type 0) or binds a new phone number to
 * the current account (type 1), collecting a phone number, an SMS code and, for type 0 only, a
 * password. initView reads the intent extras and wires the buttons to BindPhonePresenter, which
 * reports back through the BindPhoneContract.View callbacks below. A successful code request
 * starts a 60-second countdown. A successful type-0 completion stores the returned UserInfoBean
 * and then logs in to the chat server through emLogin, while type 1 just closes the screen. The
 * country code starts at "86" and is replaced by the result of SelectCountryActivity.
 */
package com.dorromex.treevideo.ui.account.register.bindphone

import android.annotation.SuppressLint
import android.content.ClipboardManager
import android.content.Intent
import android.os.CountDownTimer
import android.support.v4.content.ContextCompat
import android.util.Log
import android.view.View
import android.widget.Toast

import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.dorromex.treevideo.MyApplication
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseKActivity
import com.dorromex.treevideo.db.DemoDBManager
import com.dorromex.treevideo.helper.DemoHelper
import com.dorromex.treevideo.ui.account.UserInfoBean
import com.dorromex.treevideo.ui.account.register.SelectAreaActivity
import com.dorromex.treevideo.ui.account.register.selectcountry.SelectCountryActivity
import com.dorromex.treevideo.utils.LoginUtils
import com.dorromex.treevideo.utils.utilcode.ToastUtils

import kotlinx.android.synthetic.main.activity_bind_phone.*
import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.textColor

class BindPhoneActivity : BaseKActivity(), BindPhoneContract.View {
    override fun initData() {
    }

    /**
     * The timer is created only in initView, so the isInitialized check guards against calling
     * cancel on an unset lateinit; cancelling stops onTick and onFinish from updating views after
     * the activity is gone.
     */
    override fun onDestroy() {
        if (::timer.isInitialized) {
            timer.cancel()
        }
        super.onDestroy()
    }

    /**
     * Created on first use; initView attaches this view to it before any button can trigger a
     * request.
     */
    private val mPresenter: BindPhonePresenter by lazy { BindPhonePresenter(this) }
    private lateinit var timer: CountDownTimer
    /**
     * Read from the "type" extra: 0 selects the third-party completion flow with a password field,
     * 1 selects binding a new phone. Any other value leaves the password row as laid out and makes
     * btn_next call bindNewMobile.
     */
    var fromType = 0
    var three_nickname = ""
    var three_avatar = ""
    var three_userid = ""
    var sex = 1
    var countryFrom = 0
    var uid = ""
    var countryCode: String = "86"
    var threeLoginType = 0

    /**
     * Assigned in onThreePartyPerfectSuccess just before emLogin, whose success callback reads its
     * nickname, avatar and token.
     */
    lateinit var userBean: UserInfoBean

    override fun layoutId(): Int {
        return R.layout.activity_bind_phone
    }

    override fun initView() {
        mPresenter.attachView(this)
        image_back.setOnClickListener {
            this.finish()
        }
        // Extras are read only for type 0, so for type 1 the third-party fields keep their empty
        // defaults.
        fromType = intent.getIntExtra("type", 0)
        if (fromType == 0) {
            ll_password.visibility = View.VISIBLE
            three_nickname = intent.getStringExtra("nickname")
            three_avatar = intent.getStringExtra("avatar")
            three_userid = intent.getStringExtra("userid")
            sex = intent.getIntExtra("sex", 1)
            countryFrom = intent.getIntExtra("country", 0)
            uid = intent.getStringExtra("uid")
        } else if (fromType == 1) {
            tv_title_content.text = resources.getString(R.string.bind_new_phone)
            ll_password.visibility = View.GONE
        }

        // 60 s total with a tick each second, so the code button is locked for one minute after a
        // code is sent.
        timer = object : CountDownTimer(60000, 1000) {
            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so 45,500 ms left shows "45s".
                tv_get_code.text = "${millisUntilFinished / 1000}s"
                tv_get_code.textColor = ContextCompat.getColor(applicationContext, R.color.white)
            }

            override fun onFinish() {
                tv_get_code.text = resources.getString(R.string.regist_resend)
                tv_get_code.textColor = ContextCompat.getColor(applicationContext, R.color.white)
                tv_get_code.isClickable = true
                tv_get_code.isFocusable = true
            }
        }
        // The code request always uses purpose "2" with the currently selected countryCode,
        // whatever the flow type.
        tv_get_code.setOnClickListener {
            if (et_phone.text.isEmpty()) {
                showToast(et_phone.hint.toString())
                return@setOnClickListener
            }
            if (fromType == 0) {
                mPresenter.smsCode(countryCode, et_phone.text.toString(), "2")
            } else if (fromType == 1) {
                mPresenter.smsCode(countryCode, et_phone.text.toString(), "2")

            }
        }
        // Checks the phone, then the code, then (type 0 only) the password, and stops at the first
        // empty field, using that field's hint as the toast text.
        btn_next.setOnClickListener {
            if (et_phone.text.isEmpty()) {
                showToast(et_phone.hint.toString())
                return@setOnClickListener
            }
            if (et_code.text.isEmpty()) {
                showToast(et_code.hint.toString())
                return@setOnClickListener
            }
            showDialog()
            if (fromType == 0) {
                if (et_new_pwd.text.isEmpty()) {
                    // The loading dialog is already showing at this point, so it must be closed
                    // before returning.
                    hideDialog()
                    showToast(et_new_pwd.hint.toString())
                    return@setOnClickListener
                }
                var inviteNo = ""
                // The text of the first clipboard item, if there is one, is sent as the invite
                // number; with an empty clipboard it stays "".
                val cm = this.getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                val cData = cm.primaryClip
                if (cData != null && cData.itemCount > 0) {
                    val item = cData.getItemAt(0)
                    inviteNo = item.text.toString()
                }

                // The country index is sent one-based: an extra of 0 is sent as "1".
                mPresenter.threePartyPerfect(uid, (countryFrom + 1).toString(), sex.toString(), three_avatar, three_nickname,
                        countryCode, et_phone.text.toString(), et_code.text.toString(), et_new_pwd.text.toString(), inviteNo, "应用宝")
            } else {
                mPresenter.bindNewMobile(countryCode, et_phone.text.toString(), et_code.text.toString())
            }

        }
        ll_num.setOnClickListener{
            // The request code 101 is the one onActivityResult matches to take the chosen code.
            startActivityForResult<SelectCountryActivity>(101)
        }
    }

    override fun onThreePartyPerfectSuccess(bean: UserInfoBean) {
        userBean = bean
        emLogin(bean.emchat_username, bean.emchat_password)
    }

    override fun onError(info: String) {
        showToast(info)
        hideDialog()
    }

    override fun onBindNewMobileSuccess(info: String) {
        hideDialog()
        ToastUtils.showShort(info)
        this.finish()
    }

    /**
     * Called after a code is sent; the button stays disabled until the timer's onFinish makes it
     * clickable again.
     */
    override fun onSmsCode(info: String) {
        ToastUtils.showShort(info)
        tv_get_code.isClickable = false
        tv_get_code.isFocusable = false
        timer.start()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for request 101 that carries data updates the code; cancelling
        // keeps the previous value.
        if (resultCode == RESULT_OK && requestCode == 101 && null != data) {
            countryCode = data.getStringExtra("city")
            tv_account.text = countryCode
        }
    }

    /**
     * Logs in to the chat server with the credentials from the completion response, then on
     * success copies the profile into the local helpers, saves the token and user info, and closes
     * this screen along with any open SelectAreaActivity.
     */
    fun emLogin(currentUsername: String, currentPassword: String) {
        // Close the old one to ensure that DemoDB is available to the current user
        DemoDBManager.getInstance().closeDB()
        // Set the current user name
        DemoHelper.getInstance().currentUserName = currentUsername
        val start = System.currentTimeMillis()
        // Log in to the chat server
        EMClient.getInstance().login(currentUsername, currentPassword, object : EMCallBack {
            override fun onSuccess() {

                // Updating user information
                DemoHelper.getInstance().userProfileManager.updateCurrentUserNickName(userBean.nickname)
                // Set current user avatar
                DemoHelper.getInstance().userProfileManager.setCurrentUserAvatar(userBean.avatar)
                // Set the current chat user name
                DemoHelper.getInstance().currentUserName = currentUsername
                // Manually load all groups and conversations
                EMClient.getInstance().groupManager().loadAllGroups()
                EMClient.getInstance().chatManager().loadAllConversations()
                // Save token and user info
                LoginUtils.saveToken(userBean.token)
                LoginUtils.saveUserInfo(userBean)

                // Set the push nickname from the current user nick
                if (!EMClient.getInstance().pushManager().updatePushNickname(
                                MyApplication.currentUserNick.trim { it <= ' ' })) {
                    Log.e("LoginActivity", "update current user nick fail")
                }
                hideDialog()
                DemoHelper.getInstance().userProfileManager.asyncGetCurrentUserInfo()
                // The static reference is only finished when it is set, so this screen can close
                // without the area selector ever being opened.
                if (SelectAreaActivity.selectAreaActivity != null) {
                    SelectAreaActivity.selectAreaActivity!!.finish()
                }
                finish()
            }

            override fun onProgress(progress: Int, status: String) {

            }

            // The failure callback wraps its UI work in runOnUiThread, then hides the dialog and
            // shows the server message after the login-failed text, leaving the user on this
            // screen.
            override fun onError(code: Int, message: String) {
                runOnUiThread {
                    hideDialog()
                    Toast.makeText(applicationContext, getString(R.string.Login_failed) + message, Toast.LENGTH_SHORT).show()
                }
            }
        })
    }
}
