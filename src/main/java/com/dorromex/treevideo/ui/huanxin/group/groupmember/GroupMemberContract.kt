/*
 * Pairs a view with a presenter for listing and removing group members. The presenter's two
 * abstract calls report back through the view's two success callbacks.
 */
package com.dorromex.treevideo.ui.huanxin.group.groupmember

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView
import com.dorromex.treevideo.ui.huanxin.group.groupset.GroupMemberInfoBean

class GroupMemberContract {

    interface View : BaseView {
        fun onGroupMemberInfoSuccess(bean: GroupMemberInfoBean)
        fun deleteMemeberSuccess(msg:String)
    }

    abstract class Present : BasePresent<View>() {
        abstract fun getMemeberList(group_emchat_id:String)
        /**
         * member_ids is a single String.
         */
        abstract fun deleteMemeber(group_emchat_id:String,member_ids:String)
    }

}
