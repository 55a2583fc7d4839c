/*
 * Pairs the city view callback with the presenter's paged request; the presenter reports each page
 * through onDataListSuccess.
 */
package com.dorromex.treevideo.ui.main.select

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class SelectContract {
    interface View : BaseView {
        fun onDataListSuccess(list: MutableList<CityBean>)
    }


    abstract class Present : BasePresent<View>() {
        abstract fun getDataList(page: Int)
    }
}
