/*
 * Sends the tracking screen's two requests, each posting the login token and the order id: getData
 * posts to UrlUtils.express and confirmOrder to UrlUtils.takeOrder. Results reach the attached
 * view only on success. Both onError handlers are empty, so a failure reaches neither the view nor
 * its onError.
 */
package com.dorromex.treevideo.ui.main.mine.mygift.traceinfo

import android.content.Context
import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.utils.LoginUtils

class TraceInfoPresent : TraceInfoContract.Present() {
    override fun confirmOrder(order_id: String) {
        val params = HashMap<String, Any?>().apply {
            put("token", LoginUtils.getToken())
            put("order_id", order_id)
        }

        // mContext must be set before either request, or the !! throws.
        val context: Context = mContext!!
        Net.post(context, UrlUtils.takeOrder, params, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                // The server's info text becomes the toast; a null info throws here.
                mView?.confirmSuccess(info!!)
            }

            override fun onError(apiException: Throwable?) {
            }
        })
    }

    override fun getData(order_id: String) {
        val params = HashMap<String, Any?>().apply {
            put("token", LoginUtils.getToken())
            put("order_id", order_id)
        }

        val context: Context = mContext!!
        Net.post(context, UrlUtils.express, params, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                // data is serialized again with fastjson and parsed back into a TraceInfoBean
                // through Convert.
                mView?.getDataSuccess(Convert.fromJson(JSON.toJSONString(data), object :
                    TypeToken<TraceInfoBean>() {}.type))
            }

            override fun onError(apiException: Throwable?) {
            }
        })
    }
}
