/*
 * Pairs the view callback for a finished group creation with the presenter call that records the
 * new group's logo, name, id and description.
 */
package com.dorromex.treevideo.ui.huanxin.group.create

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class CreateContract {
    interface View: BaseView {
        fun createGroupSuccess(msg:String)
    }
    abstract class Present:BasePresent<View>() {
        abstract fun createGroup(group_logo: String, group_name: String, group_emchat_id: String, group_about: String)
    }
}
