/*
 * Describes one user in a like or reward list: profile fields, Int flags and gift details, all
 * defaulting to non-null values.
 */
package com.dorromex.treevideo.ui.main.find.dynamic

class LikeItemBean {
    var uid: Int = 0
    var avatar: String = ""
    var is_anonymous: Int = 0
    var nickname: String = ""
    var is_attention: Int = 0
    var level: Int = 0
    var add_time: String = ""
    var recharge_amount: Int = 0
    var is_credit: Int = 0
    var charm_amount: Int = 0
    var is_contract: Int = 0
    var gift_num: Int = 0
    var gift_img: String = ""

}
