/*
 * Holds one matched user's id, nickname, avatar and chat username.
 */
package com.dorromex.treevideo.ui.main.home.matching

class MatchBean {
    var uid: Int = 0
    var nickname: String = ""
    var avatar: String = ""
    var emchat_username: String = ""
}
