/*
 * Requests one notification page by its number and returns the parsed result to the attached view.
 */
package com.dorromex.treevideo.ui.main.mine.message

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils

class MessagePresent : MessageContract.Present() {
    override fun getData(p: Int) {
        val map = HashMap<String, Any>()
        map.put("p", p)
        Net.post(mContext!!, UrlUtils.notificationList, map, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                // The untyped data is turned back into JSON with fastjson and parsed into an
                // ArrayList<MessageBean>. On failure only onError is reported, which lets the
                // activity roll back its page counter.
                mView?.getDataSuccess(Convert.fromJson(JSON.toJSONString(data), object : TypeToken<ArrayList<MessageBean>>() {}.type))
            }

            override fun onError(apiException: Throwable?) {
                mView?.onError()
            }
        })
    }
}
