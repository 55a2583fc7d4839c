/*
 * Pairs the category-screen view callback with the presenter that fetches categories, typed to
 * that view.
 */
package com.dorromex.treevideo.ui.main.find.dynamic.realgift

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class RealGiftContract {
    interface View : BaseView {
        fun onClassifyListSuccess(list: List<GiftClassifyBean>)
    }

    abstract class Present : BasePresent<View>() {
        abstract fun getClassifyList()
    }
}
