/*
 * Sends the list, finish and delete requests through Net.post with a small parameter map, and
 * passes the results back to the attached view. Each request needs mContext and goes to its own
 * UrlUtils endpoint. For a list reply, the data is serialized back to JSON and then parsed into
 * RecommendBean rows before it reaches the view.
 */
package com.dorromex.treevideo.ui.main.mine.receivetask.fragment

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.ui.main.home.recommend.RecommendBean
import android.widget.Toast
import com.liuniukeji.viscumcoloratum.http.exception.ApiException
import java.util.HashMap

class ReceiveTaskItemPresenter : ReceiveTaskItemContract.Present() {
    override fun orderFinish(task_id: String) {
        val mMap: HashMap<String, Any> = HashMap()
        mMap.put("task_id", task_id)
        // mContext!! throws if the presenter has no context.
        Net.post(
                mContext!!,
                UrlUtils.signup_confirm,
                mMap,
                object : Net.Callback {
                    override fun onSuccess(data: Any?, info: String?) {

                        // info!! throws if the server sends no info message.
                        mView?.onOrderFinishSuccess(info!!)
                    }

                    override fun onError(apiException: Throwable?) {
                        // Only errors that are not ApiException get a toast with the message;
                        // ApiException errors get no feedback here.
                        if (apiException !is ApiException) mContext?.let { Toast.makeText(it, apiException?.message, Toast.LENGTH_SHORT).show() }
                    }
                }
        )
    }

    override fun delOrder(task_id: String) {
        val mMap: HashMap<String, Any> = HashMap()
        mMap.put("task_id", task_id)
        Net.post(
                mContext!!,
                UrlUtils.signup_del,
                mMap,
                object : Net.Callback {
                    override fun onSuccess(data: Any?, info: String?) {

                        mView?.onDelOrderSuccess(info!!)
                    }

                    override fun onError(apiException: Throwable?) {
                        // Delete failures get the same handling as finish: a toast for any error
                        // except ApiException.
                        if (apiException !is ApiException) mContext?.let { Toast.makeText(it, apiException?.message, Toast.LENGTH_SHORT).show() }
                    }
                }
        )
    }

    override fun getData(p: Int, status: String) {
        val mMap: HashMap<String, Any> = HashMap()
        // Server parameters are the page number as a number and the status as a string.
        mMap.put("p", p)
        mMap.put("status", status)
        Net.post(
                mContext!!,
                UrlUtils.my_sign_list,
                mMap,
                object : Net.Callback {
                    override fun onSuccess(data: Any?, info: String?) {
                        // The TypeToken keeps the generic element type, so Convert can build
                        // RecommendBean items instead of untyped maps.
                        val send = object : TypeToken<ArrayList<RecommendBean>>() {}.type

                        // The untyped data is turned back into a JSON string with fastjson and
                        // then parsed into the typed list.
                        mView?.getDataSuccess(Convert.fromJson<List<RecommendBean>>(JSON.toJSONString(data), send))
                    }

                    // A failed list request is not reported to the view.
                    override fun onError(apiException: Throwable?) {

                    }
                }
        )
    }

}
