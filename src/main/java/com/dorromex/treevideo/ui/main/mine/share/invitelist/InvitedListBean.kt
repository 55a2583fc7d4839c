/*
 * One invited user as parsed from the list response, with empty defaults.
 */
package com.dorromex.treevideo.ui.main.mine.share.invitelist

import java.io.Serializable

class InvitedListBean : Serializable {
    var uid: Int = 0
    var avatar: String = ""
    var nickname: String = ""
    var add_time: String = ""
}
