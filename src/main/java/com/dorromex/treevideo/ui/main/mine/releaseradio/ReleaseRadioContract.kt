/*
 * Defines the view callback for a successful broadcast and the presenter's abstract releaseRadio
 * request, linking the activity and its presenter.
 */
package com.dorromex.treevideo.ui.main.mine.releaseradio

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class ReleaseRadioContract {
    interface View: BaseView{
        fun releseSuccess(msg: String)
    }
    abstract class Present: BasePresent<View>(){
        abstract fun releaseRadio(content: String, type: Int)
    }
}
