/*
 * Defines the login screen's contract. The presenter issues a password login and a third-party
 * account lookup. The view receives a parsed user, a WxLoginBean from the lookup, or a failure
 * message.
 */
package com.dorromex.treevideo.ui.account.login

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView
import com.dorromex.treevideo.ui.account.UserInfoBean
import com.dorromex.treevideo.wxapi.WxLoginBean

class LoginContract {
    interface View : BaseView {

        fun onLoginSuccess(bean : UserInfoBean)

        fun onLoginFail(msg : String)

        fun onCheckPhoneSuccess(bean: WxLoginBean)

    }

    abstract class Present : BasePresent<View>() {

        abstract fun login(country_code : String, mobile : String, password : String)

        abstract fun checkPhoneStatus(three_party: Int, unique_id: String,  nickname: String, avatar: String)

    }
}
