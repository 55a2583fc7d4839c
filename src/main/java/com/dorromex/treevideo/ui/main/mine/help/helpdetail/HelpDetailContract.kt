/*
 * Pairs the detail view, which receives one HelpDetailBean, with a presenter that loads it by
 * question id.
 */
package com.dorromex.treevideo.ui.main.mine.help.helpdetail

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class HelpDetailContract {
    interface View : BaseView{
        fun getDataSuccess(bean: HelpDetailBean)
    }
    abstract class Present :BasePresent<View>(){
        abstract fun getData(id: Int)
    }
}
