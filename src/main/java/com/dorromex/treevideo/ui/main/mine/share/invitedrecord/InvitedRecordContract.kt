/*
 * Pairs the view callback for a loaded page with the presenter's page request, so the activity and
 * presenter meet only through these types.
 */
package com.dorromex.treevideo.ui.main.mine.share.invitedrecord

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class InvitedRecordContract {
    interface View: BaseView {

        fun getDataSuccess(list:MutableList<InvitedRecordBean>)
    }

    abstract class Present : BasePresent<View>() {

        abstract fun getData(p:Int)
    }
}
