/*
 * Pairs a view that receives a mutable list of IndexGoodsBean with a presenter whose indexGoods1
 * takes an integer type.
 */
package com.dorromex.treevideo.ui.demo

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class DemoContract {
    /**
     * View层
     */
     interface View : BaseView {
       fun indexGoods1(mutableList: MutableList<IndexGoodsBean>)
    }

    /**
     * 协调层
     */
    abstract class Present : BasePresent<View>() {
        abstract fun indexGoods1(type: Int)
    }
}
