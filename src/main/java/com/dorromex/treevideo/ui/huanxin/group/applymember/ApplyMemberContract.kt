/*
 * Pairs a view and a presenter for inviting friends into a group: the presenter fetches friends
 * for a group id and sends invites by friend ids, and it reports back through the view callbacks.
 */
package com.dorromex.treevideo.ui.huanxin.group.applymember

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView
import com.dorromex.treevideo.ui.huanxin.group.groupset.GroupMembersBean

class ApplyMemberContract {
    interface View : BaseView {
        fun onFriendsListSuccess(list: MutableList<GroupMembersBean>)
        fun inviteFriendsSuccess(msg: String)
    }

    abstract class Present : BasePresent<View>() {
        abstract fun getFriendsList(group_emchat_id: String, p: Int)
        abstract fun inviteFriends(group_emchat_id: String, friend_ids: String)
    }
}
