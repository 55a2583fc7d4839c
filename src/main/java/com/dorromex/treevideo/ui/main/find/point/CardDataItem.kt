/*
 * Serializable holder for one user card's profile fields, with empty or numeric defaults.
 */
package com.dorromex.treevideo.ui.main.find.point

import java.io.Serializable

class CardDataItem: Serializable {

    var uid = 0
    var avatar = ""
    var nickname = ""
    var sex = 1
    var last_time = ""
    var distance = ""
    var age = 0
}
