/*
 * Declares the view callback and the presenter operation for loading one page of system messages
 * of a given type as a MessageBean list.
 */
package com.dorromex.treevideo.ui.main.message.systemmsg

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView
import com.dorromex.treevideo.ui.main.mine.message.MessageBean

class SystemMsgContract {
    interface View : BaseView {

        fun getDataSuccess(list: List<MessageBean>)

    }

    abstract class Present : BasePresent<View>() {
        abstract fun getData(p: Int, type: Int)

    }
}
