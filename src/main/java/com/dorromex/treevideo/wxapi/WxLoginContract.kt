/*
 * Pairs the view callbacks with the presenter requests: wxlogin answers through onLoginSuccess or
 * onLoginFail, and wxbinding answers through onWxbinding.
 */
package com.dorromex.treevideo.wxapi

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class WxLoginContract {
    interface View : BaseView {
        fun onLoginSuccess(bean: WxLoginBean)

        fun onLoginFail(msg: String)

        fun onWxbinding(info: String)
    }

    abstract class Present : BasePresent<View>() {
        abstract fun wxlogin(wxCode: String)
        abstract fun wxbinding(wxCode: String)
    }

}
