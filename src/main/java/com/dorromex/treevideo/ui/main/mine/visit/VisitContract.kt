/*
 * Pairs the visitor screen with its presenter. The presenter fetches a numbered page and hands the
 * parsed list back through getDataSuccess, or calls onError.
 */
package com.dorromex.treevideo.ui.main.mine.visit

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class VisitContract {

    interface View : BaseView {
        fun getDataSuccess(list: List<VisitBean>)
    }

    abstract class Present : BasePresent<View>() {
        abstract fun getData(page: Int)
    }

}
