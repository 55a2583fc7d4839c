/*
 * Has the same shape and field names as CollectBean, except that recharge_amount is a nullable
 * String here. Because of that, the two nested CollectionListBean classes are not interchangeable.
 */
package com.dorromex.treevideo.ui.main.mine.mydynamics.dynamicdetail

class CommentBean {

    var collection_num: Int = 0
    var collection_list: ArrayList<CollectionListBean>? = null

    class CollectionListBean {

        var add_time: String? = null
        var uid: Int = 0
        var nickname: String? = null
        var avatar: String? = null
        var is_attention: Int = 0
        var level: Int = 0
        var is_credit: Int = 0
        var recharge_amount: String? = null
        var charm_amount: Int = 0
        var is_contract: Int = 0
    }
}
