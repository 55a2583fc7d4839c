/*
 * Sends the contract's two requests as POST calls through Net and passes each outcome to the
 * attached view. Each callback checks that mView is not null first, so a result that arrives after
 * the view is gone is dropped.
 */
package com.dorromex.treevideo.ui.main.home.userdetail.alldynamic

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils

class AllDynamicPresent : AllDynamicContract.Present() {
    /**
     * Sends the dynamic id under the key id. The server's info message becomes the toast the view
     * shows.
     */
    override fun myDynamicLike(commentid: String) {
        val map = HashMap<String, Any>()
        map["id"] = commentid
        Net.post(mContext!!, UrlUtils.dynamicLike, map, object : Net.Callback {
            override fun onSuccess(t: Any?, info: String?) {
                if (mView != null) {
                    mView!!.onMyDynamicLike(info!!)
                }
            }
            // A failed like is reported through the same onError used for list loading.
            override fun onError(apiException: Throwable?) {
                if (mView != null) {
                    mView!!.onError()
                }
            }
        })
    }

    override fun getVideoList(uid: Int,p:Int) {
        val map = HashMap<String, Any>()
        map["uid"] = uid
        map["p"] = p
        Net.post(mContext!!, UrlUtils.userInfoDynamic, map, object : Net.Callback {
            override fun onSuccess(t: Any?, info: String?) {
                if (mView != null) {
                    // The raw result t is turned back into JSON text with fastjson, then parsed
                    // into AllDynamicBean by Convert using a Gson TypeToken type.
                    val fromJson = JSON.toJSONString(t)
                    val type = object : TypeToken<AllDynamicBean>() {}.type
                    val bean = Convert.fromJson<AllDynamicBean>(fromJson, type)
                    mView!!.getDataListSuccess(bean)
                }
            }
            override fun onError(apiException: Throwable?) {
                if (mView != null) {
                    mView!!.onError()
                }
            }
        })
    }
}
