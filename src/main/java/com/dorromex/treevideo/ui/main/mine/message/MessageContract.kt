/*
 * Pairs the message-list view, which receives each parsed page, with the presenter that requests a
 * page by its number.
 */
package com.dorromex.treevideo.ui.main.mine.message

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class MessageContract {
    interface View : BaseView {
        fun getDataSuccess(list: MutableList<MessageBean>)
    }

    abstract class Present : BasePresent<View>() {
        abstract fun getData(p: Int)
    }
}
