/*
 * Sends the list and delete requests through Net.post and forwards successful results to the
 * attached view. Failures produce no call to the view.
 */
package com.dorromex.treevideo.ui.main.mine.mycollect2

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.ui.main.home.userdetail.allvideo.AllVideoBean
import com.dorromex.treevideo.utils.LoginUtils

class MyCollect2Present : MyCollect2Contract.Present() {
    override fun dynamicDislike(ids: String) {
        val map = hashMapOf<String, Any>()
        // The delete request carries the login token and the ids string built by the activity.
        map["token"] = LoginUtils.getToken()
        map["ids"] = ids
        Net.post(mContext!!, UrlUtils.dynamicDislike, map, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                // info must be non-null here, and the call is skipped when no view is attached.
                mView?.onDynamicDislikeSuccess(info!!)
            }

            override fun onError(apiException: Throwable?) {
            }
        })
    }

    override fun getData(p: Int) {
        val map = hashMapOf<String, Any>()
        map["p"] = p
        Net.post(mContext!!, UrlUtils.userLikeVideo, map, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                // The untyped response data is serialized back to JSON with fastjson, then parsed
                // into AllVideoBean through Convert.fromJson.
                mView?.getDataSuccess(Convert.fromJson(JSON.toJSONString(data), object : TypeToken<AllVideoBean>(){}.type))
            }

            override fun onError(apiException: Throwable?) {
            }
        })
    }
}
