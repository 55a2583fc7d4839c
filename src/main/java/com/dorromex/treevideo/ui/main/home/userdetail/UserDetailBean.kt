/*
 * Holds one user's profile fields, counts, and lists of dynamics and videos. Every field starts at
 * 0, empty text or an empty list, so an unset field is never null. Being Serializable, it can be
 * put into a Bundle or Intent.
 */
package com.dorromex.treevideo.ui.main.home.userdetail

import com.dorromex.treevideo.ui.main.find.dynamic.DynamicItemBean

import java.io.Serializable

class UserDetailBean : Serializable {
    var uid: Int = 0
    var y_id: Int = 0
    var nickname: String = ""
    var avatar: String = ""
    var signature: String = ""
    var emchat_username: String = ""
    var status: Int = 0
    var is_attention: Int = 0
    var fan_nums: Int = 0  // 粉丝数量
    var attention_nums: Int = 0 // 关注数量
    var dynamic_nums: Int = 0  // 动态数量
    var video_nums: Int = 0  // 视频数量
    var dynamic: ArrayList<DynamicItemBean>  = arrayListOf() // 动态
    var video: ArrayList<UserVideoBean>  = arrayListOf() // 视频
}
