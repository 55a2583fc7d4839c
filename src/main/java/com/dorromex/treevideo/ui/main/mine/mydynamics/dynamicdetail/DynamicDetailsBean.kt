/*
 * Holds one dynamic's details, which are delivered to myDynamicInfoSuccess. Every field is
 * mutable, and it starts at 0 or null until it is assigned.
 */
package com.dorromex.treevideo.ui.main.mine.mydynamics.dynamicdetail

class DynamicDetailsBean {

    var id: Int = 0
    var uid: Int = 0
    var nickname: String? = null
    var dynamic_content: String? = null
    var is_like: Int = 0
    var comments_num: Int = 0
    var dynamic_video_url: String? = null
    var dynamic_type: Int = 0
    var level: Int = 0
    var like_num: Int = 0
    var avatar: String? = null
    var add_time: String? = null
    var dynamic_img: ArrayList<String>? = null
}
