/*
 * Pairs a presenter that fetches goods by page number with a view that receives the parsed list.
 */
package com.dorromex.treevideo.ui.main.home.goods

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class GoodsContract {
    abstract class Present : BasePresent<GoodsContract.View>() {
        abstract fun getData(p:Int)
    }

    interface View : BaseView{
        fun getDataSuccess(list: List<GoodsBean>)
    }
}
