/*
 * Pairs the comment screen with its presenter: the presenter receives submissions, and the view
 * receives success messages.
 */
package com.dorromex.treevideo.ui.main.mine.myorder.comment

import com.dorromex.treevideo.base.IBaseView
import com.dorromex.treevideo.base.IPresenter

interface CommentContract {

    interface View : IBaseView {

        fun onCommentNetWorkSuccess(msg: String)

        fun onCommentTaskSuccess(msg: String)
    }

    interface Presenter : IPresenter<View> {

        fun commentNetWork(id: String, info: String, score: Int)

        fun commentTask(uid: String, info: String, num: Int, oid: String)
    }
}
