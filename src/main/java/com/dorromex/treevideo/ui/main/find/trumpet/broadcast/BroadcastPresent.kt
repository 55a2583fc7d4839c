/*
 * Posts the page number as "p" to the world broadcast list endpoint. A parsed list of beans goes
 * to the view's getDataSuccess, and any failure goes to its onError.
 */
package com.dorromex.treevideo.ui.main.find.trumpet.broadcast

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils

class BroadcastPresent : BroadcastContract.Present() {
    override fun getData(p: Int) {
        var map = hashMapOf<String,Any>()
        map["p"] = p
        Net.post(mContext!!, UrlUtils.worldBroadcastList,map,object :Net.Callback{
            // The untyped data is serialized back to JSON with fastjson, then parsed into an
            // ArrayList of BroadcastBean through a Gson TypeToken.
            override fun onSuccess(data: Any?, info: String?) {
                mView?.getDataSuccess(
                    Convert.fromJson(JSON.toJSONString(data),
                        object : TypeToken<ArrayList<BroadcastBean>>() {

                        }.type
                    ))
            }

            override fun onError(apiException: Throwable?) {
                mView?.onError()
            }
        })
    }

}
