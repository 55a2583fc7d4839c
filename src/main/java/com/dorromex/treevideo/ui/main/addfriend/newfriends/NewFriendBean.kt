/*
 * Holds one friend-request row as parsed from the apply list. NewFriendAdapter reads every field
 * except emchat_username, id and uid.
 */
package com.dorromex.treevideo.ui.main.addfriend.newfriends

//age : 20
//            level : 0
//            level_num : 2
//            sex : 1
//            emchat_username : 52
//            id : 1
//            uid : 52
//            add_time : 1555218669
//            status : 1

class NewFriendBean {
    var age: Int = 0
    var level_num: Int = 0
    var level: Int = 0
    var avatar: String = ""
    var nickname: String = ""
    /**
     * The defaults of 1 for sex and status mean a row without these fields renders the man badge
     * and the agreed label.
     */
    var sex: Int = 1
    var emchat_username: String = ""
    var id: Int = 0
    var uid: Int = 0
    var add_time: String = ""
    var status: Int = 1
}
