/*
 * Pairs the list screen with its presenter, which fetches a category page and reports back through
 * getDataSuccess or onError.
 */
package com.dorromex.treevideo.ui.main.home.logistics

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class CustomContract{
    interface View : BaseView {
        fun getDataSuccess(list: MutableList<CustomBean>)
    }
    abstract class Present : BasePresent<View>() {
        abstract fun getData(cate_id:Int,p:Int)
    }
}
