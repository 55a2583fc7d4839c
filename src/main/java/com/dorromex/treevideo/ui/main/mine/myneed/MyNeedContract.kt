/*
 * Pairs the presenter, which loads data for a type, with a view that receives the parsed result.
 */
package com.dorromex.treevideo.ui.main.mine.myneed

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class MyNeedContract {
    abstract class Present : BasePresent<View>() {
        abstract fun getData(type:Int)
    }
    interface View : BaseView {
        fun getDataSuccess(bean:MyNeedBean)
    }
}
