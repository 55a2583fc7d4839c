package com.dorromex.treevideo.ui.main.mine.setting.blacklist

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.utils.LoginUtils

class BlackListPresent :BlackListContract.Present(){

    override fun releaseBlacklist(black_id: Int) {
        val map = mutableMapOf<String, Any>()
        map.put("token", LoginUtils.getToken())
        map.put("black_id",black_id)
        // Throws if the presenter has no context.
        Net.post(mContext!!,UrlUtils.releaseBlacklist,map,object :Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                // Throws if the server reply carries no info message.
                mView?.onReleaseBlacklist(info!!)
            }

            // Failures are ignored, so the view is never told about them.
            override fun onError(apiException: Throwable?) {

            }
        })
    }

    override fun userBlacklist(p: Int) {
        val map = mutableMapOf<String, Any>()
        map.put("token", LoginUtils.getToken())
        map.put("p",p)
        Net.post(mContext!!,UrlUtils.userBlacklist,map,object :Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                val type = object : TypeToken<ArrayList<BlackListBean>>() {}.type
                // Data is serialized again with fastjson, then parsed into a list of
                // BlackListBean.
                mView?.onUserBlacklist(Convert.fromJson(JSON.toJSONString(data),type))
            }

            override fun onError(apiException: Throwable?) {
                mView?.onError()
            }
        })
    }
}
