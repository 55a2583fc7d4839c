/*
 * Pairs a view that is told of success by a message with a presenter that sends is_position,
 * view_purview and is_verify values.
 */
package com.dorromex.treevideo.ui.main.mine.setting.privacy

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class PrivacyContract {
    interface View : BaseView {
        fun onPrivacySuccess(msg: String)
    }

    abstract class Present : BasePresent<View>() {
        abstract fun setPrivacy(is_position: Int, view_purview: Int, is_verify: Int)
    }
}
