/*
 * Holds one followed user parsed from the list response; is_friends picks the button label.
 */
package com.dorromex.treevideo.ui.main.mine.focus

class FocusBean{
    var uid: String = ""
    var avatar: String = ""
    var nickname: String = ""
    var signature: String = ""
    var add_time: String = ""
    var is_friends: Int = 0
}
