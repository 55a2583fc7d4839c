package com.dorromex.treevideo.ui.huanxin

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

/**
 * The chat screen: taking the money of a red packet someone sent into the chat.
 */
class ChatContract {
    interface View : BaseView {
        fun onOpenRedSuccess(messageId: String, type: Int)
        fun onOpenRedFail(msg: String)
    }

    abstract class Present : BasePresent<View>() {
        /**
         * type 0 is a normal red packet, any other a video one; redId is the packet's gift id.
         */
        abstract fun openRed(type: Int, redId: String, messageId: String)
    }
}
