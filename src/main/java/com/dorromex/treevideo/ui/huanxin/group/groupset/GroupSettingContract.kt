/*
 * Pairs the group settings presenter with its view. Each Present request takes a group_emchat_id,
 * and its result comes back through the matching View callback: getGroupInfo through
 * onGroupInfoSuccess, getGroupMemberInfo through onGroupMemberInfoSuccess, and exitGroup through
 * exitGroupSuccess.
 */
package com.dorromex.treevideo.ui.huanxin.group.groupset

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView
import com.dorromex.treevideo.ui.huanxin.group.groupinfo.GroupInfoBean

class GroupSettingContract {
    abstract class Present : BasePresent<View>() {
        abstract fun getGroupInfo(group_emchat_id: String)
        abstract fun getGroupMemberInfo(group_emchat_id: String)
        abstract fun exitGroup(group_emchat_id: String)
        abstract fun dissolutionGroup(group_emchat_id: String)
        abstract fun editGroup(
            group_album: String,// 封面
            group_name: String,//group_name=群名
            group_about: String,//group_about=群简介
            group_announcement: String,//group_announcement=群公告
            group_emchat_id: String // 群ID
        )
    }

    /**
     * The exit, dissolve and edit callbacks receive only a message string, not refreshed group
     * data.
     */
    interface View : BaseView {
        fun onGroupInfoSuccess(bean: GroupInfoBean)
        fun onGroupMemberInfoSuccess(bean: GroupMemberInfoBean)
        fun exitGroupSuccess(msg:String)
        fun onDissGroupSuccess(msg:String)
        fun editGroupSuccess(msg:String)
    }
}
