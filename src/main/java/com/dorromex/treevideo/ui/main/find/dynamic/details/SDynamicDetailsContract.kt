/*
 * Declares the MVP contract for the dynamic detail screen. Present, bound through BasePresent to
 * this View, exposes requests for the dynamic, its likes, comments, replies, reports and deletion.
 * View receives each outcome as a bean or a message string.
 */
package com.dorromex.treevideo.ui.main.find.dynamic.details

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView
import com.dorromex.treevideo.ui.main.find.dynamic.CommentBean
import com.dorromex.treevideo.ui.main.find.dynamic.DynamicItemBean
import com.dorromex.treevideo.ui.main.find.dynamic.LikeBean
import com.dorromex.treevideo.ui.main.home.findtrans.transdetail.TransDetailBean

interface SDynamicDetailsContract {

    interface View : BaseView {
        fun getDataListSuccess(bean: DynamicItemBean)
        fun getLikeListSuccess(bean: LikeBean)
        fun reportDynamicSuccess(msg: String)
        fun onMyDynamicLike(info: String)
        fun onDelMyDynamic(info: String)
        fun commentSuccess(msg: String)
        fun onNoLikeDynamicSuccess(info:String)
        fun getTransDetailSuccess(bean: TransDetailBean)

        fun getCommentListSuccess(bean: CommentBean)
        fun likeCommentSuccess(msg: String)
        fun replyCommentSuccess(msg: String)
        fun onSetGreetNumsSuccess(num: String)
    }

    /**
     * Concrete presenters extend this class and report results through the View type it is bound
     * to.
     */
    abstract class Present : BasePresent<View>() {
        abstract fun getDataList(id:String)
        abstract fun getLikeList(id:String,p:Int)
        abstract fun reportDynamic(dyid: String)
        abstract fun myDynamicLike(commentid: String)
        abstract fun delMyDynamic(commentid: String)
        abstract fun commentDynamic(id: String, content: String)
        abstract fun noLikeDynamic(id:String)
        /**
         * Unlike the other requests, this one takes a numeric uid rather than a string id.
         */
        abstract fun getTransDetail(uid:Int)
        //获取评论列表
        abstract fun getCommentList(id: String, p: Int)

        abstract fun setGreetNums()

        abstract fun likeComment(comment_id:String)

        /**
         * to_uid addresses the reply to a specific user, alongside the comment being answered.
         */
        abstract fun replyComment(comment_id:String,content:String,to_uid:String)

    }
}
