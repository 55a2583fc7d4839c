/*
 * Fetches the gift list for one user and hands it to the view. The request sends the login token
 * and the uid; errors go to onError and successes to getDataSuccess.
 */
package com.dorromex.treevideo.ui.main.home.userdetail.giftlist

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.utils.LoginUtils

class GiftListPresent: GiftListContract.Present(){
    override fun getData(p: Int, uid: String) {
        val DataMap = HashMap<String, Any>()
        DataMap["token"] = LoginUtils.getToken()
        DataMap["uid"] = uid
        Net.post(mContext!!,UrlUtils.userGiftList,DataMap,object: Net.Callback {
            override fun onError(apiException: Throwable?) {
                mView?.onError()
            }

            override fun onSuccess(data: Any?, info: String?) {
                // The payload arrives untyped, so fastjson writes it back to JSON text. It is then
                // parsed into an ArrayList of GiftListBean, using the TypeToken's generic type.
                mView?.getDataSuccess(Convert.fromJson(JSON.toJSONString(data),object:TypeToken<ArrayList<GiftListBean>>(){
                }.type))
            }
        })
    }


}
