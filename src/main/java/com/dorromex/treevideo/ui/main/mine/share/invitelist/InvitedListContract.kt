/*
 * Links a view that receives one parsed page of invited users to a presenter whose getData takes
 * the page number.
 */
package com.dorromex.treevideo.ui.main.mine.share.invitelist

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

/**
 * 已邀请
 */
class InvitedListContract {
    interface View : BaseView {
        fun getDataSuccess(list: List<InvitedListBean>)
    }

    abstract class Present : BasePresent<View>() {
        abstract fun getData(p: Int)
    }
}
