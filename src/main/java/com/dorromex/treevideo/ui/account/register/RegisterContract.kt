/*
 * Defines the register screen's two-way contract: the presenter takes SMS-code and registration
 * requests, and answers through the view's onSmsCode, onRegister or onError callbacks.
 */
package com.dorromex.treevideo.ui.account.register

import com.dorromex.treevideo.base.IBaseView
import com.dorromex.treevideo.base.IPresenter
import com.dorromex.treevideo.ui.account.UserInfoBean

interface RegisterContract{
    interface View: IBaseView {
        fun onSmsCode(info: String)
        fun onRegister(bean: UserInfoBean)
        fun onError(info: String)
    }
    interface Presenter: IPresenter<View> {
        fun smsCode(mobile: String,type: String)
        fun register(mobile: String,code:String,password:String,password_confirm:String,invitation_code:String,openid:String)
    }
}
