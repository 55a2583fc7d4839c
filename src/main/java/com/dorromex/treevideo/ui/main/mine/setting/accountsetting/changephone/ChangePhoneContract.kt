/*
 * Defines the phone-change contract. The presenter sends the SMS-code and rebind requests, and
 * reports each server reply's message to the view through the matching callback.
 */
package com.dorromex.treevideo.ui.main.mine.setting.accountsetting.changephone

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class ChangePhoneContract {
    interface View: BaseView{
        fun onSmsCode(info: String)
        fun onSetPhoneSuccess(info: String)
    }
    abstract class Present : BasePresent<View>(){
        abstract fun smsCode(mobile: String, type: String)
        abstract fun setPhone(mobile: String, code: String)
    }
}
