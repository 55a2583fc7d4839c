/*
 * Sends the blacklist requests with the login token and routes results back to the view.
 * userBlacklist posts the page number p, and its response data is serialized with fastjson and
 * then parsed by Gson into BlackListBean rows. releaseBlacklist posts black_id and passes the
 * server's info message on to the view. Both requests need mContext set, while callbacks skip the
 * view if it is gone.
 */
package com.dorromex.treevideo.ui.main.mine.setting.blacklist

import android.widget.Toast
import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.R
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.utils.LoginUtils
import com.liuniukeji.viscumcoloratum.http.exception.ApiException

class BlackListPresent :BlackListContract.Present(){

    override fun releaseBlacklist(black_id: Int) {
        val map = mutableMapOf<String, Any>()
        map.put("token", LoginUtils.getToken())
        map.put("black_id",black_id)
        Net.post(mContext!!,UrlUtils.releaseBlacklist,map,object :Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                // The `!!` requires the server to return an info message on success.
                mView?.onReleaseBlacklist(info!!)
            }

            // A refusal is already shown by OkGoCallback; other failures are shown here, and the
            // row stays so the removal can be tried again.
            override fun onError(apiException: Throwable?) {
                if (apiException !is ApiException) Toast.makeText(mContext, R.string.Removed_from_the_failure, Toast.LENGTH_SHORT).show()
            }
        })
    }

    override fun userBlacklist(p: Int) {
        val map = mutableMapOf<String, Any>()
        map.put("token", LoginUtils.getToken())
        map.put("p",p)
        Net.post(mContext!!,UrlUtils.userBlacklist,map,object :Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                // The TypeToken keeps the element type, so Gson builds BlackListBean rows rather
                // than untyped maps.
                val type = object : TypeToken<ArrayList<BlackListBean>>() {}.type
                mView?.onUserBlacklist(Convert.fromJson(JSON.toJSONString(data),type))
            }

            override fun onError(apiException: Throwable?) {
                // Lets the view end its refresh or load-more spinner and restore page.
                mView?.onError()
            }
        })
    }
}
