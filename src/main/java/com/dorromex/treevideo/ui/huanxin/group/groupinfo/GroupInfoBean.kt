/*
 * Serializable snapshot of one group's details. is_member (0 not joined, 1 joined, 2 pending)
 * drives the screen's button and member preview.
 */
package com.dorromex.treevideo.ui.huanxin.group.groupinfo

import java.io.Serializable

class GroupInfoBean : Serializable {
    var group_id: Int = 0
    var group_emchat_id = ""
    var group_logo = ""
    var group_name = ""
    var group_about = ""
    var group_announcement = ""
    var online_members: Int = 0
    var total_members: Int = 0
    var is_member: Int = 0
    var have_newapply: Int = 0
    var group_album: ArrayList<String> = ArrayList()
}
