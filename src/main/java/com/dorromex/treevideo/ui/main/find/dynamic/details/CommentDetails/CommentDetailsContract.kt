/*
 * Declares the callbacks the reply-details screen must provide and the two operations its
 * presenter performs. Results reach the view through getCommentListSuccess, commentSuccess or the
 * inherited onError.
 */
package com.dorromex.treevideo.ui.main.find.dynamic.details.CommentDetails

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView
import com.dorromex.treevideo.ui.main.find.dynamic.CommentBean

interface CommentDetailsContract {

    interface View : BaseView {

        fun getCommentListSuccess(bean: CommentBean.replyBean)

        fun commentSuccess(msg: String)
    }

    abstract class Present : BasePresent<View>() {

        /**
         * The second parameter is the 1-based page number.
         */
        abstract fun getCommentList(id:String,p:Int)


        abstract fun replyComment(type:Int,comment_id:String,reply_type:String, reply_id:String,content:String,to_uid : String)


    }
}
