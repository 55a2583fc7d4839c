/*
 * Pairs the screen's view, which receives the parsed bean, with the presenter that loads it by
 * uid.
 */
package com.dorromex.treevideo.ui.main.home.findtrans.transdetail

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class TransDetailContract {
    interface View : BaseView {
        fun getDataSuccess(bean: TransDetailBean)
    }

    abstract class Present : BasePresent<View>() {
        abstract fun getData(uid: Int)
    }
}
