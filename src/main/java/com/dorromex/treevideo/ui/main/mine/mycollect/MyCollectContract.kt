/*
 * Pairs the collection screen's view callbacks with the presenter's requests. getData takes a page
 * number and delCollect takes an item id. Each request reports success back through View.
 */
package com.dorromex.treevideo.ui.main.mine.mycollect

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class MyCollectContract {
    interface View : BaseView {
        fun getDataSuccess(list: List<MyCollectBean>)
        fun delCollectSuccess(msg: String)
        fun clearCollectSuccess(msg: String)
    }

    abstract class Present : BasePresent<View>() {
        abstract fun getData(p: Int)
        abstract fun delCollect(id: Int)
        abstract fun clearCollect()
    }
}
