/*
 * Posts the type to the customer service endpoint and hands the reply to the attached view; errors
 * are ignored.
 */
package com.dorromex.treevideo.ui.main.mine.myneed

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils

class MyNeedPresent : MyNeedContract.Present() {
    override fun getData(type:Int) {
        val params = HashMap<String, Any>()
        params["type"]=type
        // getMContext() is forced non-null here, so a missing context throws before the request
        // starts.
        Net.post(getMContext()!!, UrlUtils.customerService, params, object : Net.Callback {
            override fun onError(apiException: Throwable?) {
            }

            override fun onSuccess(data: Any?, info: String?) {
                if (getMView() != null) {
                    // The untyped reply is written back to JSON and then read again as a
                    // MyNeedBean.
                    val json = JSON.toJSONString(data)
                    val typeToken=object : TypeToken<MyNeedBean>() {}.type
                    getMView()?.getDataSuccess(Convert.fromJson(json, typeToken))
                }
            }

        })
    }
}
