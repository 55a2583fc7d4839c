/*
 * Sends the member-area requests through Net.post using mContext and passes each successful result
 * to mView: joining a membership by id, listing membership parameters by type, and loading the
 * current user's info. Each response payload is turned back into a JSON string with fastjson, then
 * parsed into typed beans by Convert with a Gson TypeToken. Every onError body is empty, so the
 * view gets no callback on failure. mContext is forced non-null, so it must be set before any of
 * these calls.
 */
package com.dorromex.treevideo.ui.main.mine

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.ui.account.UserInfoBean
import com.dorromex.treevideo.ui.main.mine.share.convertvip.ConvertVipBean

class MinePresent : MineContract.Present() {


    override fun vipPay(id: String) {
        val map: MutableMap<String, Any> = HashMap()
        map["id"] = id

        Net.post(mContext!!, UrlUtils.joinMembership, map, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                // Only the info text reaches the view. This response's data payload is never read.
                mView?.onVipPaySuccess(info!!)
            }

            override fun onError(apiException: Throwable?) {
            }

        })

    }

    override fun getVipDataList(type:Int) {
        val map: MutableMap<String, Any> = HashMap()
        map["type"] = type
        Net.post(mContext!!, UrlUtils.getMemberParameter, map, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                // The anonymous TypeToken subclass keeps the ArrayList<ConvertVipBean> element
                // type at runtime, so Convert can rebuild typed items from the re-serialized
                // payload.
                mView?.onGetVipDataListSuccess(Convert.fromJson(JSON.toJSONString(data), object : TypeToken<ArrayList<ConvertVipBean>>() {

                }.type) as List<ConvertVipBean>)
            }

            override fun onError(apiException: Throwable?) {
            }

        })
    }

    override fun getUserInfo() {
        val map: MutableMap<String, Any> = HashMap()
        // getUserInfo sends an empty parameter map.
        Net.post(mContext!!, UrlUtils.getUserInfo, map, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                mView?.onUserInfoSuccess(Convert.fromJson(JSON.toJSONString(data), object : TypeToken<UserInfoBean>() {

                }.type) as UserInfoBean)
            }

            override fun onError(apiException: Throwable?) {
            }

        })
    }


}
