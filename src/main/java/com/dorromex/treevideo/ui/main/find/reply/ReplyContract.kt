/*
 * Pairs the reply view, which takes a loaded page of ReplyBean items, with a presenter whose
 * getData takes the page number.
 */
package com.dorromex.treevideo.ui.main.find.reply

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class ReplyContract {
    interface View : BaseView {
        fun getDataSuccess(list: List<ReplyBean>)

    }
    abstract class Present : BasePresent<View>() {
        abstract fun getData(p: Int)
    }
}
