/*
 * Holds one feed post together with its author's profile and status fields as a mutable
 * Serializable record; every field except dynamic_img starts with a non-null default, so fields
 * absent from a response keep those defaults.
 */
package com.dorromex.treevideo.ui.main.find.dynamic

import java.io.Serializable

class DynamicItemBean : Serializable {

    var age: Int = 0
    var uid: Int = 0
    var avatar = ""
    var nickname: String = ""
    var sex = 1
    var level:Int=0
    var emchat_username = ""
    var is_contract: Int = 0
    var is_credit: Int = 0
    var dynamic_content = ""
    var dynamic_type = 1
    /**
     * view_num is a String, while the other counters such as like_num and comments_num are Int.
     */
    var view_num = ""
    var like_num: Int = 0
    var comments_num: Int = 0
    var reward_num: Int = 0
    var time = ""
    var recharge_amount: Int = 0
    var distance = ""
    var dynamic_address = ""
    var birth = ""
    var add_time = ""
    var is_like: Int = 0
    var is_collection: Int = 0
    var dynamic_video_url = ""
    var charm_amount: Int = 0
    var id: Int = 0
    /**
     * Starts as null, unlike the other fields, so any reader must handle a missing image list
     * before iterating.
     */
    var dynamic_img: ArrayList<String>? = null
    var online_status: Int = 0
    var open_positioning:Int = 0
    var label:String =""
    var is_recommend: Int = 0
    var translation:Int = 0
    var collection_num: Int = 0
}
