/*
 * Serializable holder for one gift's id, name, image, diamond price, count and a checked flag.
 */
package com.dorromex.treevideo.ui.main.mine.mygift.giftlist

import java.io.Serializable

class GiftListBean : Serializable {
    var gift_id = 0
    var gift_name = ""
    var gift_img = ""
    var diamond_price = 0
    var num = 0
    var ischecked=false
}
