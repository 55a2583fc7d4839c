/*
 * Defines the contract between the password and phone screen and its presenter: the presenter
 * takes submit and SMS-code requests and answers through the View's success callbacks.
 */
package com.dorromex.treevideo.ui.account.forget

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class ForgetPwdContract {
    interface View : BaseView{
        fun onRestPswSuccess(msg:String)
        fun onSmsCode(info:String)
        fun onUpdateUserPasswordSuccess(msg: String)
        fun onVerifyOldMobileSuccess(msg: String)
    }

    abstract class Present:BasePresent<View>(){
        abstract fun forgetPsw(mobile:String,code:String,password:String)
        abstract fun smsCode(mobile:String,type:String)
        abstract fun updateUserPassword(country_code:String,mobile:String,code:String,password:String)
        abstract fun verifyOldMobile(country_code:String,mobile:String,code: String)
    }
}
