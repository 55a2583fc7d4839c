/*
 * Fetches one page of notifications. getData posts the page and type to the notification list
 * endpoint. On success it turns the untyped response back into JSON text, parses that as a
 * MessageBean list and hands the list to the attached view. A failure only calls onError on the
 * view, and both callbacks do nothing when no view is attached.
 */
package com.dorromex.treevideo.ui.main.message.systemmsg

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.ui.main.mine.message.MessageBean
import java.util.HashMap

class SystemMsgPresent : SystemMsgContract.Present() {
    override fun getData(p: Int, type: Int) {
        val map = HashMap<String, Any>()
        map["type"] = type
        map["p"] = p
        // mContext!! throws a NullPointerException if the presenter has no context when getData is
        // called.
        Net.post(mContext!!, UrlUtils.notificationList, map, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                // The callback delivers data as Any?, so it is written back to a JSON string that
                // can then be parsed into the concrete bean type.
                val b = JSON.toJSONString(data)
                // The anonymous TypeToken subclass keeps the generic element type at runtime,
                // which a plain class literal would lose.
                var typee = object : TypeToken<ArrayList<MessageBean>>() {}.type
                mView?.getDataSuccess(Convert.fromJson<List<MessageBean>>(b, typee))
            }

            override fun onError(apiException: Throwable?) {
                mView?.onError()
            }

        })
    }
}
