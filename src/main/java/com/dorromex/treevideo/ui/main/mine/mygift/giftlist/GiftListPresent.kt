/*
 * Fetches one page of a user's virtual or physical gifts and returns the parsed list to the
 * attached view. Both requests send the login token, the received/sent style as type and the page
 * number. On success, the raw payload is serialized back to JSON and parsed into a list of
 * VirtualGiftBean for either gift kind. The result is delivered only while a view is attached.
 * Failures produce no view call.
 */
package com.dorromex.treevideo.ui.main.mine.mygift.giftlist

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.utils.LoginUtils

class GiftListPresent : GiftListContract.Present() {

    override fun getVirtualGiftList(type: Int, p: Int) {
        val map = HashMap<String, Any>()
        map["token"] = LoginUtils.getToken()
        // The key "type" carries the caller's received/sent value, not the gift kind; the gift
        // kind is chosen by which endpoint is called.
        map["type"] = type
        map["p"] = p
        Net.post(mContext!!, UrlUtils.userVirtualGiftList, map, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                mView?.apply {
                    // The untyped payload is turned back into a JSON string so it can be parsed
                    // into the generic list type captured by the TypeToken below.
                    var s = JSON.toJSONString(data)
                    val type = object : TypeToken<ArrayList<VirtualGiftBean>>() {

                    }.type
                    getDataSuccess(Convert.fromJson(s, type))
                }
            }

            override fun onError(apiException: Throwable?) {
            }

        })

    }

    override fun getRealGiftList(type: Int, p: Int) {
        val map = HashMap<String, Any>()
        map["token"] = LoginUtils.getToken()
        map["type"] = type
        map["p"] = p
        Net.post(mContext!!, UrlUtils.userRealGiftList, map, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                mView?.apply {
                    var s = JSON.toJSONString(data)
                    // Physical-gift results are parsed into the same bean type as virtual ones, so
                    // the adapter reads both through VirtualGiftBean's fields.
                    val type = object : TypeToken<ArrayList<VirtualGiftBean>>() {

                    }.type
                    getRealSuccess(Convert.fromJson(s, type))
                }
            }

            override fun onError(apiException: Throwable?) {
            }

        })

    }
}
