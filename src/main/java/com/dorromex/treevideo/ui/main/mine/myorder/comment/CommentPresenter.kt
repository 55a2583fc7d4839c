/*
 * Posts a comment as a map of uid, text, rating and order id to UrlUtils.tEvaluateAdd. A
 * successful reply's message goes to the view's onCommentTaskSuccess.
 */
package com.dorromex.treevideo.ui.main.mine.myorder.comment

import android.content.Context
import com.dorromex.treevideo.base.BaseKPresenter
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils

class CommentPresenter(context: Context) : BaseKPresenter<CommentContract.View>(context), CommentContract.Presenter {

    override fun commentNetWork(id: String, info: String, score: Int) {

    }

    override fun commentTask(uid: String, info: String, num: Int, oid: String) {
        val params = hashMapOf<String, Any>(
            "uid" to uid,
            "info" to info,
            "num" to num,
            "oid" to oid
        )
        // mContext!! throws if the presenter has no context.
        Net.post(mContext!!, UrlUtils.tEvaluateAdd, params, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                // mRootView?. skips the callback when no view is attached, and info!! throws if
                // the server returns no message.
                mRootView?.onCommentTaskSuccess(info!!)
            }

            override fun onError(apiException: Throwable?) {

            }

        })
    }
}
