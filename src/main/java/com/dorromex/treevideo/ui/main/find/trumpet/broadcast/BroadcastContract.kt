/*
 * Pairs the broadcast list view's success callback with a presenter that fetches one list page by
 * number.
 */
package com.dorromex.treevideo.ui.main.find.trumpet.broadcast

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class BroadcastContract {
    interface View : BaseView {
        fun getDataSuccess(list: MutableList<BroadcastBean>)
    }

    abstract class Present : BasePresent<View>() {
        abstract fun getData(p: Int)
    }
}
