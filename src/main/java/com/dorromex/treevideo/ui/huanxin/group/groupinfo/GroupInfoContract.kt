/*
 * Pairs the group screen with its presenter. The presenter fetches group info, member info and
 * join requests, and reports each success through the matching View callback. Failures reach
 * BaseView's error or empty hooks.
 */
package com.dorromex.treevideo.ui.huanxin.group.groupinfo

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView
import com.dorromex.treevideo.ui.huanxin.group.groupset.GroupMemberInfoBean

class GroupInfoContract {
    abstract class Present : BasePresent<View>() {
        abstract fun getGroupInfo(group_emchat_id: String)

        //群成员
        abstract fun getGroupMemberInfo(group_emchat_id: String)

        //申请加入群聊
        abstract fun applyJoinGroup(group_id: Int)

    }

    interface View : BaseView {

        fun onGroupInfoSuccess(bean: GroupInfoBean)

        fun onGroupMemberInfoSuccess(bean: GroupMemberInfoBean)

        fun applyJoinGroupSuccess(msg: String)
    }
}
