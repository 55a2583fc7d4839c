/*
 * Sends red packet requests to the server and passes each result to the attached view. Two methods
 * send a packet (video or ordinary) from a form map, and one fetches the list of selectable
 * amounts. Every request goes through Net.post with mContext, which must be set or the !! throws.
 * Each callback reaches the view through mView?, so a result that arrives with no view attached is
 * dropped.
 */
package com.dorromex.treevideo.ui.huanxin.red.nomal

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils

class NomalRedPresent : NomalRedContract.Present() {

    override fun sendVideoRedPackage(title: String, money: String,id:String) {
        val map = HashMap<String, String>()
        map["title"] = title
        // money and id are sent only when non-empty, so title "hi" with money "" and id "7" posts
        // just title and id; title is always sent.
        if(!TextUtils.isEmpty(money)) {
            map["money"] = money
        }
        if(!TextUtils.isEmpty(id)) {
            map["id"] = id
        }

        Net.post(mContext!!, UrlUtils.addVideoGift, map, object : Net.Callback {
            override fun onSuccess(t: Any?, info: String?) {
                // A null response t becomes the string "null" here, because Kotlin's toString on a
                // null Any? returns that text.
                mView?.sendVideoRedPackageSuccess(t.toString())
            }

            override fun onError(apiException: Throwable?) {
                mView?.onError()
            }
        })

    }

    override fun sendNomalRedPackage(title: String, money: String) {
        val map = HashMap<String, String>()
        map["title"] = title
        map["money"] = money
        Net.post(mContext!!, UrlUtils.addOrdinaryGift, map, object : Net.Callback {
            override fun onSuccess(t: Any?, info: String?) {
                mView?.sendNomalRedPackageSuccess(t.toString())
            }

            override fun onError(apiException: Throwable?) {
                mView?.onError()
            }
        })
    }

    override fun getRedList() {
        // The map is empty, so the request carries no parameters.
        val map = HashMap<String, Any>()
        Net.post(mContext!!, UrlUtils.getGiftParameter, map, object : Net.Callback {
            override fun onSuccess(t: Any?, info: String?) {
                // fastjson turns the response object back into JSON text, which is then parsed
                // into ArrayList<RedItemBean>; the Gson TypeToken supplies the generic list type
                // that a plain class literal cannot carry.
                mView?.getRedListSuccess(Convert.fromJson(JSON.toJSONString(t), object : TypeToken<ArrayList<RedItemBean>>() {
                }.type))
            }

            override fun onError(apiException: Throwable?) {
                mView?.onError()
            }
        })
    }
}
