/*
 * Holds one person entry from the getlist response, Serializable, and every field has a default so
 * none is null.
 */
package com.dorromex.treevideo.ui.main.home.findtrans

import java.io.Serializable

class FindTransBean:Serializable{
    var uid: Int=0
    var nickname: String=""
    var avatar: String=""
    var sex: Int=1
    var age: Int=0
    var online_status : Int=0
    var level: Int=0
    var level_num: Int=0
    var translation: Int=0
    var distance: String=""
}
