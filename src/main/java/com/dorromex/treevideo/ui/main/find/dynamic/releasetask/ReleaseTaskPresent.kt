/*
 * Presenter for the release-task screen, backed by Net.post. editTask sends the task fields and
 * passes the server's info text to editSuccess. getTypeList fetches the task types and converts
 * them into TaskTypeBean items for the view. Errors from both calls go to onFail, and each
 * callback returns early if mView is null.
 */
package com.dorromex.treevideo.ui.main.find.dynamic.releasetask

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils

class ReleaseTaskPresent : ReleaseTaskContract.Present() {

    /**
     * Posts the task fields under the same names; success reaches the view with the server's
     * info text, and errors reach it through onFail.
     */
    override fun editTask(task_id: String, type: String, content: String, task_time: String, images: String) {
        val params: HashMap<String, Any> = HashMap()
        params["type"] = type
        params["content"] = content
        params["task_time"] = task_time
        params["task_id"] = task_id
        params["images"] = images
        // mContext must be set before this call, or the !! throws before the request is made.
        Net.post(mContext!!, UrlUtils.task_edit, params, object : Net.Callback {
            override fun onSuccess(t: Any?, info: String?) {
                if (mView != null) (mView as ReleaseTaskContract.View).editSuccess(info!!)
            }

            override fun onError(apiException: Throwable?) {
                if (mView != null) {
                    mView!!.onFail(apiException?.message.toString())
                }
            }

        })
    }

    override fun getTypeList() {
        // The type list is requested with an empty parameter map.
        val params: HashMap<String, Any> = HashMap()
        Net.post(mContext!!, UrlUtils.tasktype, params, object : Net.Callback {
            override fun onSuccess(t: Any?, info: String?) {
                if (mView != null) {
                    // The payload t is turned back into JSON text with fastjson and then parsed by
                    // Convert with a Gson TypeToken, which gives an ArrayList<TaskTypeBean>.
                    val json = JSON.toJSONString(t)
                    val type = object : TypeToken<ArrayList<TaskTypeBean>>() {}.type
                    mView!!.getTypeListSuccess(Convert.fromJson(json, type))
                }

            }

            override fun onError(apiException: Throwable?) {
                if (mView != null) {
                    mView!!.onFail(apiException?.message.toString())
                }
            }

        })
    }

}
