/*
 * Fetches task pages and cooperation posts for the recommend screen by posting parameter maps
 * through `Net`. On success, the response data is serialized back to a JSON string with fastjson
 * and parsed into a typed list with a Gson `TypeToken`. Each list is then passed to the matching
 * view callback.
 */
package com.dorromex.treevideo.ui.main.home.recommend

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.utils.LoginUtils

class RecommendPresent :RecommendContract.Present(){

    override fun getData(uid: String,p:Int,is_nearby:Int,status:String) {
        val map = HashMap<String,Any>()
        // `myuid` is only sent when a user is logged in.
        if (LoginUtils.isLogin()){
            map.put("myuid",LoginUtils.getUserInfo()?.uid.toString())
        }
        map["p"]=p
        map["is_nearby"]=is_nearby
        // `mContext!!` throws if the presenter has no context.
        Net.post(mContext!!, UrlUtils.task_list,map, object : Net.Callback{
            override fun onSuccess(data: Any?, info: String?) {
                // The anonymous `TypeToken` subclass keeps the list's element type for parsing.
                val type = object : TypeToken<ArrayList<RecommendBean>>() {}.type
                // `mView?.` drops the result when no view is attached.
                mView?.getDataSuccess(Convert.fromJson<MutableList<RecommendBean>>(JSON.toJSONString(data),type))
            }

            override fun onError(apiException: Throwable?) {

            }

        })
    }

    override fun getCoopData(p: Int) {

        val map = HashMap<String,Any>()
        // Only the page number is sent for cooperation posts.
        map.put("p",p)
        Net.post(mContext!!, UrlUtils.demandList,map, object : Net.Callback{
            override fun onSuccess(data: Any?, info: String?) {

                val type = object : TypeToken<ArrayList<CoopListBean>>() {}.type
                mView?.getCoopDataSuccess(Convert.fromJson<MutableList<CoopListBean>>(JSON.toJSONString(data),type))
            }

            override fun onError(apiException: Throwable?) {

            }

        })
    }

}
