/*
 * Serializable record of a user id, status code, nickname and add time.
 */
package com.dorromex.treevideo.ui.main.mine.mygift.giftlist

import java.io.Serializable

class RealGiftBean : Serializable {
    var uid = 0
    var status = 0
    var nickname = ""
    var add_time = ""
}
