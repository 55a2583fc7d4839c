/*
 * Holds one user row from the friend search, filled from the server's JSON by field name.
 */
package com.dorromex.treevideo.ui.main.addfriend

class AddFriendBean {

    var uid: Int = 0
    var avatar: String =""
    var nickname: String = ""
    var level: Int = 0
    var is_credit: Int = 0
    var is_contract: Int = 0
    var recharge_amount: Int = 0
    var charm_amount: Int = 0
    var emchat_username: String = ""
    /**
     * Its values are matched in AddFriendAdapter, states 1 to 4.
     */
    var friend_state = 1
}
