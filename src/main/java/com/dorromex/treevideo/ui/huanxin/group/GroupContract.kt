/*
 * Pairs a view that receives the group list with a presenter whose getGroups fetches it.
 */
package com.dorromex.treevideo.ui.huanxin.group

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class GroupContract {
    interface View : BaseView {
        fun onGroupsSuccess(list: List<GroupBean>)

    }

    abstract class Present : BasePresent<View>() {
        abstract fun getGroups()

    }
}
