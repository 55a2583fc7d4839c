/*
 * Implements the tree-list presenter with two POST requests through Net. One fetches page p of a
 * user's videos, and the other deletes an entry using the stored login token. Each callback checks
 * mView first, so a response that arrives while no view is set is dropped.
 */
package com.dorromex.treevideo.ui.main.mine.mytree

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.ui.main.home.userdetail.allvideo.AllVideoBean
import com.dorromex.treevideo.utils.LoginUtils

class MyTreePresent : MyTreeContract.Present(){

    override fun getData(p: Int, uid: String) {
        val map = mutableMapOf<String,Any>()
        map["uid"] = uid
        map["p"] = p
        Net.post(mContext!!, UrlUtils.userInfoVideo, map, object : Net.Callback {
            override fun onSuccess(t: Any?, info: String?) {
                if (mView != null) {
                    // The response arrives as an untyped object, so it is serialized back to JSON
                    // with fastjson and then parsed into AllVideoBean through Convert with a Gson
                    // type token.
                    val jsonString = JSON.toJSONString(t)
                    val type = object : TypeToken<AllVideoBean>() {}.type
                    val bean = Convert.fromJson<AllVideoBean>(jsonString, type)
                    (mView as MyTreeContract.View).getDataSuccess(bean)
                }
            }

            override fun onError(apiException: Throwable?) {
                if (mView != null) {
                    (mView as MyTreeContract.View).onError()
                }
            }
        })
    }

    override fun delDynamic(id: String) {
        val map = mutableMapOf<String,Any>()
        map["token"] = LoginUtils.getToken()
        map["id"] = id
        Net.post(mContext!!, UrlUtils.delDynamic, map, object : Net.Callback {
            // On success the view gets the server's info message rather than any data from the
            // response.
            override fun onSuccess(data: Any?, info: String?) {
                if (mView != null) {
                    (mView as MyTreeContract.View).onDelDynamicSuccess(info!!)
                }
            }

            // A failed delete is reported to the view through onError.
            override fun onError(apiException: Throwable?) {
                if (mView != null) {
                    (mView as MyTreeContract.View).onError()
                }
            }
        })
    }


}
