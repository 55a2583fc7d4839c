/*
 * Serializable model for one page of a user's posts in list and the owner's profile in user_info,
 * so it can travel in Intent extras or Bundles. Each nested bean is a plain holder whose Int flags
 * and counters default to 0 and whose strings and lists stay null until filled, for example by
 * deserialization.
 */
package com.dorromex.treevideo.ui.main.mine.mydynamics

import java.io.Serializable
import java.util.ArrayList

class MyDynamicBean : Serializable {
    var list: ArrayList<ListBean>? = null
    var user_info: UserInfoBean? = null

    class ListBean : Serializable {

        var reward_num: Int = 0
        var is_collection: Int = 0
        var dynamic_content: String? = null
        var nickname: String? = null
        var add_time: String? = null
        var like_num: Int = 0
        var collection_num: Int = 0
        var dynamic_img: ArrayList<String>? = null
        var id: Int = 0
        var uid: Int = 0
        var comments_num: Int = 0
        var is_like: Int = 0
        var level: Int = 0
        var avatar: String? = null
        var dynamic_video_url: String? = null
        var dynamic_type: Int = 0
    }

    class UserInfoBean : Serializable {

        var level: Int = 0
        var nickname: String? = null
        var signature: String? = null
        var uid: Int = 0
        var avatar: String? = null
        var bgimg: String? = null
        var invitation_code: String? = null
        var count: Int = 0
    }
}
