package com.dorromex.treevideo.ui.main.find.dynamic

class CommentBean{

    var comments_num = 0//动态评论数量
    var comment_list : ArrayList<CommentListBean> = arrayListOf()



    /**
     * One top-level comment. is_contract and is_like use 1 for yes and 2 for no.
     */
    class CommentListBean{


        var comment_id = 0// 评论ID
        var uid = 0// UID
        var avatar = ""// 头像
        var nickname = ""// 昵称
        var is_credit = 0// 是否认证
        var sex = 1// 性别
        var age = 1// 年龄
        var add_time = ""// 评论时间
        var content = ""// 评论内容
        var distance = ""// 主评距离
        var level = 0// 等级
        var is_contract = 0// 解约（1：是 2：否）
        var is_like = 0//	1 是 2 否
        var like_num = 0//点赞数
        var recharge_amount = 0//	充值金额
        var charm_amount = 0 //	魅力数
        // Null when the comment has no reply block, so check it before reading reply_list.
        var reply : replyBean? = null//回复

    }

    class replyBean{

        var reply_num = 0//回复数量
        var reply_list : ArrayList<CommentItemBean> = arrayListOf()//回复列表
    }
}
