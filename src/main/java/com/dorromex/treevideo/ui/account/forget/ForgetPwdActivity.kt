/*
 * Screen for three phone-verification flows chosen by the "type" intent extra: resetting a
 * forgotten password, changing the password, and verifying the current phone before rebinding it.
 * initLogic reads the mode and adjusts the form, and setListener wires validation, code requests
 * and the resend countdown. The presenter answers through the contract's View callbacks. The
 * country code starts at 86, can be replaced by the country picker, and is sent by the
 * change-password and verify-phone calls. onSmsCode starts the countdown, so setListener must run
 * before it.
 */
package com.dorromex.treevideo.ui.account.forget

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.WindowManager

import com.gyf.immersionbar.ImmersionBar
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.ui.account.register.bindphone.BindPhoneActivity
import com.dorromex.treevideo.ui.account.register.selectcountry.SelectCountryActivity
import com.dorromex.treevideo.utils.utilcode.ToastUtils

import kotlinx.android.synthetic.main.activity_forget_pwd.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.textColor

class ForgetPwdActivity:BaseActivity<ForgetPwdContract.Present>(),ForgetPwdContract.View {
    override fun getContext(): Context {
        return mContext
    }

    override fun onEmpty() {

    }

    override fun onError() {
    }


    /**
     * Created in setListener; onSmsCode starts it, and onDestroy cancels it only if it exists.
     */
    private lateinit var timer: CountDownTimer

    override fun getLayoutRes(): Int = R.layout.activity_forget_pwd

    var fromType = 0 //0 忘记密码 1 修改密码  2 修改手机

    /**
     * Sent with the update-password and verify-old-mobile requests; overwritten by the country
     * picker result.
     */
    var countryCode = "86"

    override fun processLogic() {
    }

    override fun initLogic() {

        image_back.setOnClickListener { finish() }

        // Any value other than 0, 1 or 2 keeps the layout's default texts, and submit and get-code
        // then do nothing after the phone and code checks.
        fromType = intent.getIntExtra("type",0)
        if ( fromType == 0){//忘记密码
            ec_new_pwd.hint = resources.getString(R.string.forget_new_psw)
            tv_title_content.text = "忘记密码"
        }else if(fromType == 1){//修改密码
            ec_new_pwd.hint = resources.getString(R.string.input_login_password)
            tv_title_content.text = resources.getString(R.string.change_password)
        }else if(fromType == 2){//修改手机
            // Hiding the password row matches submit, which checks no password in this mode.
            ll_psw.visibility = View.GONE
            tv_title_content.text = resources.getString(R.string.edit_phone)
        }
        ImmersionBar.with(this).apply {
            fitsSystemWindows(true)
            this.statusBarColor(R.color.color_wait)
            statusBarDarkFont(true, 0f)
            keyboardEnable(true)
            keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            init()
        }

    }

    override fun setListener() {
        btn_submit.setOnClickListener {
            // Phone and code are required in every mode; the toast reuses the field's hint as the
            // prompt.
            if (ec_phone.text.isEmpty()){
                showToast(ec_phone.hint.toString())
                return@setOnClickListener
            }
            if (ec_code.text.isEmpty()){
                showToast(ec_code.hint.toString())
                return@setOnClickListener
            }
            if (fromType == 0){
                if (ec_new_pwd.text.isEmpty()){
                    showToast(resources.getString(R.string.forget_new_psw))
                    return@setOnClickListener
                }
                if (ec_new_pwd2.text.isEmpty()){
                    showToast("请输入确认密码")
                    return@setOnClickListener
                }
                // Compared after trimming, so entries differing only in leading or trailing spaces
                // count as a match.
                if (ec_new_pwd.text.toString().trim() != ec_new_pwd2.text.toString().trim()){
                    showToast("两次输入的密码不一致")
                    return@setOnClickListener
                }
                getMPresenter().forgetPsw(ec_phone.text.toString(),ec_code.text.toString(),ec_new_pwd.text.toString())
            }else if (fromType == 1){
                if (ec_new_pwd.text.isEmpty()){
                    showToast(resources.getString(R.string.input_login_password))
                    return@setOnClickListener
                }
                getMPresenter().updateUserPassword(countryCode,ec_phone.text.toString(),ec_code.text.toString(),ec_new_pwd.text.toString())
            } else if (fromType == 2){

                getMPresenter().verifyOldMobile(countryCode,ec_phone.text.toString(),ec_code.text.toString())
            }


        }
        tv_get_code.setOnClickListener {
            if (ec_phone.text.isEmpty()){
                showToast(ec_phone.hint.toString())
                return@setOnClickListener
            }
            // Each mode sends its own type string with the SMS request.
            if (fromType == 0){
                getMPresenter().smsCode(ec_phone.text.toString(),"3")
            }else if (fromType == 1){
                getMPresenter().smsCode(ec_phone.text.toString(),"4")
            } else if (fromType == 2){
                getMPresenter().smsCode(ec_phone.text.toString(),"5")
            }
        }

        // Runs 60 seconds in one-second ticks; onTick shows whole seconds left, e.g. 42700 ms
        // remaining displays 42s, and onFinish shows the resend text and makes the button
        // clickable again.
        timer =  object : CountDownTimer(60 * 1000, 1000) {
            override fun onFinish() {
                tv_get_code.text = this@ForgetPwdActivity.resources.getString(R.string.regist_resend)
                tv_get_code.textColor = ContextCompat.getColor(applicationContext, R.color.white)
                tv_get_code.isClickable = true
                tv_get_code.isFocusable = true
            }

            override fun onTick(millisUntilFinished: Long) {
                tv_get_code.text = "${millisUntilFinished / 1000}s"
                tv_get_code.textColor = ContextCompat.getColor(applicationContext, R.color.white)
            }

        }

        ll_num.setOnClickListener {
            //启动所选国家页面
            startActivityForResult<SelectCountryActivity>(101)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 101 is the request code ll_num uses, so only the country picker's result is handled; the
        // code arrives in the "city" extra and is also shown in tv_account.
        if (resultCode ==  Activity.RESULT_OK && requestCode == 101){
            if (data != null){
                countryCode = data.getStringExtra("city")
                tv_account.text = countryCode
            }
        }
    }

    override fun onUpdateUserPasswordSuccess(msg: String) {
        showToast(msg)
        finish()
    }

    override fun onVerifyOldMobileSuccess(msg: String) {
        // Opens the phone binding screen with type 1 once the old number is verified, then closes
        // this screen.
        startActivity<BindPhoneActivity>("type" to 1)
        finish()
    }

    override fun onSmsCode(info: String) {
        ToastUtils.showShort(info)
        // The button stays locked until the timer's onFinish unlocks it, blocking repeat requests
        // during the countdown.
        tv_get_code.isClickable = false
        tv_get_code.isFocusable = false
        timer.start()
    }

    override fun onRestPswSuccess(msg: String) {
        showToast(msg)
        finish()
    }

    override fun onDestroy() {
        // timer is lateinit, so cancelling without this check would throw if setListener never
        // ran.
        if (::timer.isInitialized) {
            timer.cancel()
        }
        super.onDestroy()
    }

    override fun getMPresenter(): ForgetPwdContract.Present {
        // Builds a new presenter and attaches this activity on every call, so each submit or code
        // request goes through a fresh instance.
        return  forgetPwdPresent().apply { attachView(this@ForgetPwdActivity) }
    }
}
