/*
 * Holds a group's creator and its member list as parsed from the server.
 */
package com.dorromex.treevideo.ui.huanxin.group.groupset

class GroupMemberInfoBean {
    var group_create_user: GroupMembersBean? = null
    var group_members: ArrayList<GroupMembersBean> = ArrayList()
}
