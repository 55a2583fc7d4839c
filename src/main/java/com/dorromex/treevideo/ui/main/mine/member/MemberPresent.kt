/*
 * Each method posts a parameter map through Net.post and, on success, calls the matching view
 * method. mContext must be set before any call, since each method uses it with !!. The list and
 * member results arrive as untyped data. They are written back to JSON with fastjson and then read
 * again by Convert.fromJson, using a Gson TypeToken for the target type.
 */
package com.dorromex.treevideo.ui.main.mine.member

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.ui.main.mine.share.convertvip.ConvertVipBean

class MemberPresent : MemberContract.Present() {
    override fun vipPay(id: String) {
        val params = HashMap<String, Any>()
        params["id"] = id
        Net.post(mContext!!, UrlUtils.joinMembership, params, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                mView?.onVipPaySuccess(info!!)
            }

            override fun onError(apiException: Throwable?) {
            }

        })
    }

    override fun getVipDataList(type: Int) {
        val params = HashMap<String, Any>()
        params["type"] = type
        Net.post(mContext!!, UrlUtils.getMemberParameter, params, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                // The anonymous TypeToken keeps the ConvertVipBean element type of the ArrayList,
                // which a plain class literal would lose to erasure.
                mView?.onGetVipDataListSuccess(Convert.fromJson(JSON.toJSONString(data), object : TypeToken<ArrayList<ConvertVipBean>>() {}.type) as List<ConvertVipBean>)
            }

            override fun onError(apiException: Throwable?) {
            }

        })
    }

    override fun getData() {
        // The member centre request takes no parameters, so an empty map is posted.
        val params = HashMap<String, Any>()
        Net.post(mContext!!, UrlUtils.memberCentre, params, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                mView?.getDataSuccess(Convert.fromJson(JSON.toJSONString(data), object : TypeToken<MemberBean>() {}.type))
            }

            override fun onError(apiException: Throwable?) {
            }

        })

    }

}
