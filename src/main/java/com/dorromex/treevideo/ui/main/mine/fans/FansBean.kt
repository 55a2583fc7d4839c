/*
 * Holds one fan entry parsed from the list response. FansAdapter reads is_friends to choose the
 * follow-control style.
 */
package com.dorromex.treevideo.ui.main.mine.fans

class FansBean{
    var uid = ""
    var avatar = ""
    var nickname = ""
    var signature = ""
    var add_time = ""
    var is_friends = 0
}
