/*
 * Pairs a view that receives a success message with a presenter that sends message_push and
 * system_notice values.
 */
package com.dorromex.treevideo.ui.main.mine.setting.newmessage

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class NewMessageContract {
    interface View : BaseView {
        fun onPrivacySuccess(msg: String)
    }

    abstract class Present : BasePresent<View>() {
        abstract fun setPrivacy(message_push: Int, system_notice: Int)
    }
}
