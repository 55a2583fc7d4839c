/*
 * Serializable record for one notification parsed from the server's JSON list. Every field has a
 * default, so keys missing from a reply keep these values.
 */
package com.dorromex.treevideo.ui.main.mine.message

import java.io.Serializable

class MessageBean : Serializable {
    var uid: Int = 0
    var avatar: String = ""
    var nickname: String = ""
    var link_id: Int=1
    var noti_type: Int=101
    var noti_conent: String=""
    var add_time: String=""
    var noti_id: Int=0
    var dynamic_content: String=""
    var dynamic_img: String=""
    var dynamic_img_array: ArrayList<String> = arrayListOf()
    var show_info: String=""
    var is_friends: Int = 1
    var show_img: String=""
    var level: Int=0
}
