/*
 * Sends the collection list, single-delete and clear-all requests through Net.post, each carrying
 * the login token, and forwards successful results to the attached view. mContext must be set
 * before any request, because each call dereferences it with !!.
 */
package com.dorromex.treevideo.ui.main.mine.mycollect

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.utils.LoginUtils

import java.util.HashMap

class MyCollectPresent : MyCollectContract.Present() {
    override fun delCollect(id: Int) {
        val map = HashMap<String, Any>()
        map["token"] = LoginUtils.getToken()
        // The activity passes MyCollectBean.id here, not dynamic_id.
        map["id"] = id
        Net.post(mContext!!, UrlUtils.cancelCollection, map, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                // info is the server's message, which the activity shows as a toast. The !! throws
                // if the server returns null.
                mView?.delCollectSuccess(info!!)
            }

            override fun onError(e: Throwable?) {
            }
        })
    }

    override fun getData(p: Int) {
        val map = HashMap<String, Any>()
        map["token"] = LoginUtils.getToken()
        map["p"] = p
        Net.post(mContext!!, UrlUtils.userCollectionList, map, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                // Results that arrive after the view is gone are dropped.
                if (mView != null) {
                    // data arrives as an untyped object. It is turned back into JSON text with
                    // fastjson, then parsed by Convert with a Gson TypeToken into an ArrayList of
                    // MyCollectBean.
                    var s = JSON.toJSONString(data)
                    var type = object : TypeToken<ArrayList<MyCollectBean>>() {}.type
                    mView?.getDataSuccess(Convert.fromJson(s, type))
                }
            }

            override fun onError(e: Throwable?) {
            }
        })
    }

    override fun clearCollect() {
        val map = HashMap<String, Any>()
        map["token"] = LoginUtils.getToken()
        Net.post(mContext!!, UrlUtils.clearCollection, map, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                mView?.clearCollectSuccess(info!!)
            }

            override fun onError(e: Throwable?) {
            }
        })
    }
}
