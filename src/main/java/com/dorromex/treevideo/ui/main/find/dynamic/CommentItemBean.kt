package com.dorromex.treevideo.ui.main.find.dynamic

/**
 * One reply. The to_ fields name the user being answered.
 */
class CommentItemBean{

    var from_uid = 0//UID
    var r_id = 0//评论ID
    var reply_id = 0//回复ID
    var from_name = ""//回复用户
    var from_avatar = ""//回复用户头像
    var reply_type = 1//回复类型
    var reply_time = ""//回复时间
    var content = ""//回复内容
    var to_uid = 0//被回复UID
    var to_name = ""//被回复用户
    
}
