/*
 * Declares the contract between the video-play fragment and its presenter: Present asks for a
 * video's details, pages of comments, posting or replying to a comment, likes and following a
 * user, and View gets back each result through its own callback.
 */
package com.dorromex.treevideo.ui.main.find.video.videoplay

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView
import com.dorromex.treevideo.ui.main.find.dynamic.CommentBean

class VideoPlayFragmentContract {

    interface View : BaseView {

        fun getDataSuccess(bean: VideoPlayBean)

        fun getCommentListSuccess(bean: CommentBean)

        fun commentSuccess(msg: String)

        fun attentionUserSuccess(msg: String)

        fun onMyDynamicLike(info: String)

        fun likeCommentSuccess(msg: String)

        fun replyCommentSuccess(msg: String)

    }

    /**
     * The only failure path the shown presenter uses is the onError that View inherits from
     * BaseView.
     */
    abstract class Present : BasePresent<View>() {

        abstract fun getVideoInfo(id: Int)

        abstract fun getCommentList(id: String, p: Int)

        abstract fun commentDynamic(id: String, content: String)

        abstract fun attentionUser(uid: Int)

        abstract fun myDynamicLike(commentid: String)

        abstract fun likeComment(comment_id: String)

        abstract fun replyComment(comment_id: String, content: String,to_uid:String)
    }
}
