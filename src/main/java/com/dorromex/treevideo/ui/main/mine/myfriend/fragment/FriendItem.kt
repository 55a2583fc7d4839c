package com.dorromex.treevideo.ui.main.mine.myfriend.fragment

/**
 * Unassigned fields keep these defaults, so an item with no sex set shows the male badge in
 * NomalAdapter.
 */
class FriendItem {

    var uid: Int = 0//用户ID
    var avatar: String = ""//头像
    var nickname: String = ""//nickname
    var sex: Int = 1//1:男 2女
    var age: Int = 0//年龄
    var signature: String = ""//签名
    var level: Int = 0//用户等级 0:lv  1:vip  2:svip
    var level_num: Int = 0//用户等级值
    var is_attention: Int = 0//是否关注1是0否
    var add_time: String = ""//添加好友时间
    var distance: String = ""//距离
    var emchat_username: String = ""//环信username
    var last_time: String = ""

}
