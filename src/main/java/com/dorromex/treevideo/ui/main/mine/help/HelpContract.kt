/*
 * Pairs the help list view, which receives a page of items, with a presenter that fetches a page
 * by number.
 */
package com.dorromex.treevideo.ui.main.mine.help

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class HelpContract{
    interface View : BaseView{
        fun getDataSuccess(list: MutableList<HelpBean>)
    }
    abstract class Present: BasePresent<View>() {
        abstract fun getData(p:Int)
    }
}
