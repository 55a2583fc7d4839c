/*
 * Holds one page of news comments with their total count; each comment carries its author, time
 * and text, plus replies that name both sender and recipient.
 */
package com.dorromex.treevideo.ui.main.home.recommend.newsdetail

class NewsDetailCommentBean {

    class NewsDetailCommentItem{

        var comment_id = 0

        var uid = 0

        var avatar = ""

        var nickname = ""

        var add_time = ""

        var content = ""

        var reply_list = arrayListOf<NewsDetailCommentReplyItem>()

    }

    class NewsDetailCommentReplyItem{

        var r_id = 0

        var from_uid = 0

        var from_name = ""

        var to_uid = 0

        var to_name = ""

        var content = ""

    }

    var comments_num = 0

    var comment_list = arrayListOf<NewsDetailCommentItem>()

}
