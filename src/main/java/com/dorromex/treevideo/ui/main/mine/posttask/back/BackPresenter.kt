/*
 * Sends the return and reject requests for a task. Each method puts the id under "task_id", adds
 * the reason to a map and posts it through Net to its own UrlUtils endpoint. On success the
 * server's info message goes to the attached view, and the safe call skips this when no view is
 * attached. The onError bodies are empty, so a failed request gives the view no callback from
 * here.
 */
package com.dorromex.treevideo.ui.main.mine.posttask.back

import android.content.Context

import com.dorromex.treevideo.base.BaseKPresenter
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils

class BackPresenter(context: Context) : BaseKPresenter<BackContract.View>(context), BackContract.Presenter {
    //type 为 2 时的退回
    override fun backOrder2(orderid: String, reason: String) {
        val map = HashMap<String, String>()
        map.put("task_id", orderid)//订单ID
        map.put("reason", reason)//退回原因
        // Same fields as backOrder; only the endpoint differs.
        Net.post(mContext!!, UrlUtils.sign_back, map, object : Net.Callback {
            override fun onError(apiException: Throwable?) {
            }

            override fun onSuccess(data: Any?, info: String?) {
                mRootView?.backOrderSuccess(info!!)
            }
        })

    }

    //type 为 1 时的驳回
    override fun taskReject(task_id: String, reject_reason: String) {
        val map = HashMap<String, String>()
        map.put("task_id", task_id)//订单ID
        // The reject endpoint takes the text under reject_reason rather than reason.
        map.put("reject_reason", reject_reason)//驳回原因
        Net.post(mContext!!, UrlUtils.task_reject, map, object : Net.Callback {
            override fun onError(apiException: Throwable?) {
            }

            override fun onSuccess(data: Any?, info: String?) {
                mRootView?.rejectSuccess(info!!)
            }
        })
    }

    //type 为 0 时的退回
    override fun backOrder(orderid: String, reason: String) {
        val map = HashMap<String, String>()
        map.put("task_id", orderid)//订单ID
        map.put("reason", reason)//退回原因
        Net.post(mContext!!, UrlUtils.task_back, map, object : Net.Callback {
            override fun onError(apiException: Throwable?) {
            }

            override fun onSuccess(data: Any?, info: String?) {
                mRootView?.backOrderSuccess(info!!)
            }
        })
    }
}
