/*
 * Declares the home screen's view/presenter contract: two loader methods, each paired with a view
 * callback that receives a list of beans.
 */
package com.dorromex.treevideo.ui.main.home

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class FindFriendsContract {

    interface View : BaseView {
        fun onTopDataSuccess(list: List<HomeTopBean>)
        fun onCategoryDataSuccess(list: List<HomeCategoryBean>)
    }

    abstract class Present : BasePresent<View>() {
        abstract fun getTopData()
        abstract fun getCategoryData()
    }
}
