/*
 * Pairs the presenter's list and purchase requests with the view callbacks that receive the parsed
 * list, tagged by horn_type, and the purchase message.
 */
package com.dorromex.treevideo.ui.main.mine.releaseradio.buyhorn

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class BuyHornContract {
    abstract class Present() : BasePresent<View>() {
        abstract fun getData(horn_type: Int)
        abstract fun buyHorn(horn_id: Int)
    }

    interface View : BaseView {
        fun getDataSuccess(bean: BuyHornBean,horn_type: Int)
        fun onBuyHornSuccess(msg: String)
    }
}
