/*
 * Requests one page of a user's videos by uid and page number. It passes the parsed UserVideoBean
 * to the view, or calls onError on failure.
 */
package com.dorromex.treevideo.ui.main.home.userdetail.userinfo.uservideo

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils

class UserVideoPresent : UserVideoContract.Present() {
    override fun getVideoList(uid: Int, p: Int) {
        val map = HashMap<String,Any>()
        map["uid"] = uid
        map["p"] = p
        Net.post(mContext!!,UrlUtils.userInfoVideo,map,object :Net.Callback{
            override fun onError(apiException: Throwable?) {
                if(mView == null){
                    return
                }
                mView!!.onError()
            }

            override fun onSuccess(t: Any?, info: String?) {
                if(mView == null){
                    return
                }
                // The response object is written back to JSON with fastjson and parsed by Convert
                // into a UserVideoBean. Nothing reaches the view when mView is null.
                val jsonTmp = JSON.toJSONString(t)
                val type = object : TypeToken<UserVideoBean>(){

                }.type
                val bean = Convert.fromJson<UserVideoBean>(jsonTmp,type)
                mView!!.getDataListSuccess(bean)
            }
        })
    }

}
