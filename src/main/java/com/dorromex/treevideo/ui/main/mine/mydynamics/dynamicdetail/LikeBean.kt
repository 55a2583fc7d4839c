/*
 * Holds the like-list response for one dynamic: the like_num count and a nullable like_list of
 * LikeListBean entries, filled by field name from JSON.
 */
package com.dorromex.treevideo.ui.main.mine.mydynamics.dynamicdetail

class LikeBean {
    var like_num = 0
    var like_list: ArrayList<LikeListBean>? = null

    class LikeListBean {
        var add_time: String? = null
        var avatar: String? = null
        var charm_amount = 0
        var is_attention = 0
        var is_contract = 0
        var level = 0
        var nickname: String? = null
        var uid = 0
        var is_credit: Int = 0
        var recharge_amount: Int = 0

    }
}
