/*
 * Holds the data handed to onGetDynamicCollectionList: a count and a nullable list of users, each
 * with a profile and integer flags and amounts. Numbers default to 0 and the rest to null.
 */
package com.dorromex.treevideo.ui.main.mine.mydynamics.dynamicdetail

class CollectBean {

    var collection_num: Int = 0
    var collection_list: ArrayList<CollectionListBean>? = null

    class CollectionListBean{

        var add_time: String? = null
        var uid: Int = 0
        var nickname: String? = null
        var avatar: String? = null
        var is_attention: Int = 0
        var level: Int = 0
        var is_credit: Int = 0
        var recharge_amount: Int = 0
        var charm_amount: Int = 0
        var is_contract: Int = 0
    }
}
