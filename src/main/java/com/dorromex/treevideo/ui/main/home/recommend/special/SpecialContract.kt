/*
 * Links the topic list screen to its presenter. The presenter's getData fetches the list, and the
 * view receives the parsed list through getDataSuccess.
 */
package com.dorromex.treevideo.ui.main.home.recommend.special

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

interface SpecialContract {
    interface View : BaseView {
        fun getDataSuccess(list: List<SpecialBean>)
    }

    abstract class Present : BasePresent<View>() {
        abstract fun getData()
    }
}
