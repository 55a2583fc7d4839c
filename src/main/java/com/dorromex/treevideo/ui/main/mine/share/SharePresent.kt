/*
 * Sends the two share requests through Net.post and hands the results to the attached view:
 * getShareData parses the response into a ShareBean, and receiveRewards passes along the server's
 * message.
 */
package com.dorromex.treevideo.ui.main.mine.share

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.utils.LoginUtils

class SharePresent : ShareContract.Present(){
    override fun receiveRewards() {
        val map = HashMap<String,Any>()
        // Only the reward claim carries the login token; the share-code request sends an empty
        // map.
        map["token"] = LoginUtils.getToken()
        Net.post(mContext!!, UrlUtils.receiveRewards, map,object : Net.Callback{
            override fun onSuccess(t: Any?, info: String?) {
                if(mView!=null){
                    mView!!.receiveRewardsSuccess(info!!)
                }
            }

            override fun onError(apiException: Throwable?) {
            }
        })
    }

    override fun getShareData() {
        val map = HashMap<String,Any>()
        Net.post(mContext!!,UrlUtils.myShareCode,map,object : Net.Callback{
            override fun onSuccess(t: Any?, info: String?) {
                if(mView!=null){
                    // The untyped response is written back to JSON text so Convert can read it
                    // into a ShareBean using the TypeToken type.
                    val jsonString = JSON.toJSONString(t)
                    val listType = object : TypeToken<ShareBean>() {

                    }.type
                    //解析的实体类
                    val bean  = Convert.fromJson<ShareBean>(jsonString, listType)
                    mView!!.getShareDataSuccess(bean)
                }

            }

            override fun onError(apiException: Throwable?) {
            }
        })
    }


}
