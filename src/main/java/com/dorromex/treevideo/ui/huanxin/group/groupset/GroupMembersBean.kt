/*
 * A Serializable member record. isadd is the flag the members adapter reads to draw the add-member
 * tile.
 */
package com.dorromex.treevideo.ui.huanxin.group.groupset

import java.io.Serializable

class GroupMembersBean : Serializable {
    var uid = 0
    var avatar = ""
    var nickname = ""
    var group_owner = false
    var sex: Int = 1
    var age: Int = 1
    var online_status: Int = 1
    var signature: String = ""
    var emchat_username: String = ""

    var isadd = false
    var ischecked = false

}
