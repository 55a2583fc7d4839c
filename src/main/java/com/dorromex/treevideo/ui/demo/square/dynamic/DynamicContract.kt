/*
 * Declares the dynamic screen's view type and a presenter that must supply getDynamicList.
 */
package com.dorromex.treevideo.ui.demo.square.dynamic

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class DynamicContract {
    interface View : BaseView

    abstract class Present : BasePresent<View>() {
        abstract fun getDynamicList()
    }
}
