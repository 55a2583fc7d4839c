/*
 * Holds one gift record: the sender (form_*), the receiver (to_*), the gift name, image and count,
 * and an anonymity flag.
 */
package com.dorromex.treevideo.ui.main.home.recommend.giftranking

import java.io.Serializable

class GiftRankingBean : Serializable {
    var form_uid: Int = 0
    var form_avatar: String = ""
    var form_name: String = ""
    var form_level: Int = 0
    var to_uid: Int = 0
    var to_avatar: String = ""
    var to_name: String = ""
    var to_level: Int = 0
    var gift_name: String = ""
    var gift_img: String = ""
    var gift_num: Int = 1
    /**
     * A value of 1 makes the adapter show the logo.
     */
    var is_anonymous: Int = 0
}
