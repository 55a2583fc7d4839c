/*
 * Mutable holder for one friend's data; uid is numeric and the other fields are strings.
 */
package com.dorromex.treevideo.ui.huanxin.friendlist

class FriendBean {
    var uid = 0
    var avatar = ""
    var nick = ""
    var level = ""
    var online_status = ""
    var username = ""
    var region = ""
}
