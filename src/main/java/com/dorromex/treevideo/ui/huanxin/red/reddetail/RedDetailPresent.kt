/*
 * Fetches the child entries of a gift by its id from one of two endpoints and hands the parsed
 * result to the view. Both methods post a one-entry form map through Net.post, then turn the
 * untyped success payload into a ReadDetailBean. Failures only call onError, and both callbacks
 * are skipped when mView is null.
 */
package com.dorromex.treevideo.ui.huanxin.red.reddetail

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils

class RedDetailPresent : RedDetailContract.Present(){
    override fun getVideoRedDetail(gift_id: String) {
        var map = HashMap<String, String>()
        map["gift_id"] = gift_id
        // mContext!! throws if no context is set when this is called, so the presenter needs its
        // context before any request.
        Net.post(mContext!!,UrlUtils.videoGiftChildList,map, object : Net.Callback {
            override fun onSuccess(t: Any?, info: String?) {
                if (mView!=null){
                    // Serializing t back to a JSON string with fastjson lets Gson rebuild it as
                    // the typed bean, whatever structure Net returned.
                    mView!!.onVideoRedDetailSuccess(Convert.fromJson(JSON.toJSONString(t),object :TypeToken<ReadDetailBean>(){

                    }.type))
                }
            }

            override fun onError(apiException: Throwable?) {
                if(mView!=null){
                    mView!!.onError()
                }
            }

        })
    }

    override fun getRedDetail(gift_id: String) {
        var map = HashMap<String, String>()
        map["gift_id"] = gift_id
        // Same flow as getVideoRedDetail, but it posts to giftChildList and reports through
        // onRedDetailSuccess.
        Net.post(mContext!!,UrlUtils.giftChildList,map, object : Net.Callback {
            override fun onSuccess(t: Any?, info: String?) {
                if (mView!=null){
                    mView!!.onRedDetailSuccess(Convert.fromJson(JSON.toJSONString(t),object :TypeToken<ReadDetailBean>(){

                    }.type))
                }
            }

            override fun onError(apiException: Throwable?) {
                if(mView!=null){
                    mView!!.onError()
                }
            }

        })
    }
}
