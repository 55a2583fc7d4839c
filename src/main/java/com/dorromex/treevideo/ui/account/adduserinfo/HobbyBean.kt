/*
 * Serializable hobby entry with a title, a numeric id and a mutable isClicked flag.
 */
package com.dorromex.treevideo.ui.account.adduserinfo

import java.io.Serializable

class HobbyBean : Serializable {
    var title = ""
    var isClicked = false
    var id = 0
}
