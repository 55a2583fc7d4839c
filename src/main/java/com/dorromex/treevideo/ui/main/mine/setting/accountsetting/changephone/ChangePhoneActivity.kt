/*
 * Lets the user replace the bound phone number in two steps: request an SMS code for the typed
 * number, then submit the number with the code. Clicks are validated locally and passed to the
 * presenter, whose callbacks onSmsCode and onSetPhoneSuccess bring back the server's message. A
 * successful code request locks the get-code button and starts a 60-second countdown that unlocks
 * it. A successful change writes the new mobile into the stored user info and closes the screen.
 */
package com.dorromex.treevideo.ui.main.mine.setting.accountsetting.changephone

import android.content.Context
import android.os.CountDownTimer
import android.support.v4.content.ContextCompat

import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.utils.LoginUtils
import com.dorromex.treevideo.utils.utilcode.PhoneUtils
import com.dorromex.treevideo.utils.utilcode.ToastUtils

import kotlinx.android.synthetic.main.activity_change_phone.*

import org.jetbrains.anko.textColor

class ChangePhoneActivity : BaseActivity<ChangePhoneContract.Present>(), ChangePhoneContract.View {

    /**
     * The stored mobile is read from the input field when the reply arrives, trimmed as in the
     * request. The updated user is then saved so the account screen shows it on resume.
     */
    override fun onSetPhoneSuccess(info: String) {
        ToastUtils.showShort(info)
        val userInfo = LoginUtils.getUserInfo()
        userInfo?.let {
            it.mobile = et_phone.text.toString().trim()
        }
        LoginUtils.saveUserInfo(userInfo!!)
        finish()
    }

    override fun onSmsCode(info: String) {
        ToastUtils.showShort(info)
        // The presenter only calls this on a successful reply, so a failed request leaves the
        // button usable.
        tv_get_code.isClickable = false
        tv_get_code.isFocusable = false
        timer.start()
    }

    /**
     * Created in initLogic and started in onSmsCode, so initLogic must run before any code
     * request. onDestroy checks that it is initialized before cancelling it.
     */
    private lateinit var timer: CountDownTimer

    override fun getContext(): Context = mContext

    override fun getLayoutRes(): Int = R.layout.activity_change_phone

    override fun getMPresenter(): ChangePhoneContract.Present = ChangePhonePresent().apply { attachView(this@ChangePhoneActivity) }

    override fun initLogic() {
        iv_back.setOnClickListener {
            finish()
        }
        tv_title.text = "更换绑定的手机号"
        // 60 s countdown before the code can be requested again
        timer = object : CountDownTimer(60 * 1000, 1000) {
            override fun onFinish() {
                tv_get_code.text = "重新获取"
                tv_get_code.textColor = ContextCompat.getColor(applicationContext, R.color.color_99)
                tv_get_code.isClickable = true
                tv_get_code.isFocusable = true
            }

            override fun onTick(millisUntilFinished: Long) {
                // Integer division drops the fraction, so 59,400 ms left shows as "59s".
                tv_get_code.text = "${millisUntilFinished / 1000}s"
                tv_get_code.textColor = ContextCompat.getColor(applicationContext, R.color.color_99)
            }
        }
    }

    override fun processLogic() {
    }

    override fun setListener() {
        tv_get_code.setOnClickListener {
            // The empty test uses the raw text, while the trimmed value is what gets sent.
            if (et_phone.text.isEmpty()) {
                showToast("请输入手机号")
                return@setOnClickListener
            }
            if (!PhoneUtils.isPhoneNumber(et_phone.text.toString())) {
                ToastUtils.showShort("请输入有效的手机号")
                return@setOnClickListener
            }
            mPresenter.smsCode(et_phone.text.toString().trim(),"2")
        }
        ll_submit.setOnClickListener {
            if (et_phone.text.isEmpty()) {
                showToast("请输入手机号")
                return@setOnClickListener
            }
            if (!PhoneUtils.isPhoneNumber(et_phone.text.toString())) {
                ToastUtils.showShort("请输入有效的手机号")
                return@setOnClickListener
            }
            // Only emptiness of the code is checked here. The number is validated again because it
            // may have been edited after the code was requested.
            if (et_code.text.isEmpty()) {
                showToast("请输入验证码")
                return@setOnClickListener
            }
            mPresenter.setPhone(et_phone.text.toString().trim(), et_code.text.toString().trim())
        }
    }

    override fun onError() {
    }

    override fun onEmpty() {
    }

    override fun onDestroy() {
        // Stops the countdown so its ticks don't update views of a destroyed activity. The guard
        // covers destruction before initLogic assigned the timer.
        if (::timer.isInitialized) {
            timer.cancel()
        }
        super.onDestroy()
    }

}
