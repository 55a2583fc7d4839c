/*
 * Posts uid and page to userInfoVideo and passes the parsed AllVideoBean to the attached view, or
 * calls its onError on failure.
 */
package com.dorromex.treevideo.ui.main.home.userdetail.allvideo

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils

class AllVideoPresent : AllVideoContract.Present() {

    override fun getVideoList(uid:Int,p:Int) {

        val map = HashMap<String, Any>()
        map["uid"] = uid
        map["p"] = p

        Net.post(mContext!!, UrlUtils.userInfoVideo, map, object : Net.Callback {

            override fun onSuccess(t: Any?, info: String?) {

                if (mView != null) {
                    // fastjson serializes the untyped payload, and Convert.fromJson parses it
                    // again with the AllVideoBean TypeToken; without an attached view, nothing is
                    // parsed or delivered.
                    val value = JSON.toJSONString(t)
                    val typeToken: TypeToken<AllVideoBean> = object : TypeToken<AllVideoBean>() {}
                    val userInfoBean = Convert.fromJson<Any>(value, typeToken.type) as AllVideoBean
                    mView!!.getDataListSuccess(userInfoBean)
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
