/*
 * Sends task actions and task-list requests through Net.post, each time building a fresh map of
 * form fields for a UrlUtils endpoint. The four action methods differ only in their endpoint and
 * in which view callback receives the server's info message on success. getData instead turns the
 * returned data into a list of RecommendBean. Every call needs mContext set beforehand, and
 * results are dropped while mView is null.
 */
package com.dorromex.treevideo.ui.main.mine.posttask.fragment

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.ui.main.home.recommend.RecommendBean

class PostTaskItemPresenter : PostTaskItemContract.Present() {
    /**
     * Posts task_id to the confirm endpoint; on success info!! throws if the server sent no info
     * message, so the view only ever gets a non-null string.
     */
    override fun orderFinish(task_id: String) {
        val map = HashMap<String, Any>()
        map["task_id"] = task_id
        Net.post(mContext!!, UrlUtils.task_confirm, map, object : Net.Callback {
            override fun onError(apiException: Throwable?) {
            }

            override fun onSuccess(data: Any?, info: String?) {
                mView?.onOrderFinishSuccess(info!!)
            }
        })
    }

    override fun orderRefund(task_id: String) {
        val map = HashMap<String, Any>()
        map["task_id"] = task_id
        Net.post(mContext!!, UrlUtils.task_back, map, object : Net.Callback {
            override fun onError(apiException: Throwable?) {
            }

            override fun onSuccess(data: Any?, info: String?) {
                mView?.onOrderRefundSuccess(info!!)
            }
        })
    }

    override fun delOrder(task_id: String) {
        val map = HashMap<String, Any>()
        map["task_id"] = task_id
        Net.post(mContext!!, UrlUtils.task_del, map, object : Net.Callback {
            override fun onError(apiException: Throwable?) {
            }

            override fun onSuccess(data: Any?, info: String?) {
                mView?.onDelOrderSuccess(info!!)
            }
        })
    }

    override fun cancleOrder(task_id: String) {
        val map = HashMap<String, Any>()
        map["task_id"] = task_id
        Net.post(mContext!!, UrlUtils.task_cancel, map, object : Net.Callback {
            override fun onError(apiException: Throwable?) {
            }

            override fun onSuccess(data: Any?, info: String?) {
                mView?.onCancelOrderSuccess(info!!)
            }
        })
    }

    /**
     * Requests page p of the task list for uid and status; unlike the four action methods, a
     * failure here reaches the view through onError.
     */
    override fun getData(uid: String, p: Int, is_nearby: Int, status: String) {
        val map = HashMap<String, Any>()
        map["uid"] = uid
        map["p"] = p
        map["status"] = status
        Net.post(mContext!!, UrlUtils.task_list, map, object : Net.Callback {
            override fun onError(apiException: Throwable?) {
                mView?.onError()
            }

            override fun onSuccess(data: Any?, info: String?) {
                // data arrives untyped, so fastjson turns it back into JSON text, and
                // Convert.fromJson parses that with the TypeToken's type into an
                // ArrayList<RecommendBean> for the view.
                mView?.getDataSuccess(Convert.fromJson(JSON.toJSONString(data), object : TypeToken<ArrayList<RecommendBean>>() {
                }.type))
            }
        })
    }
}
