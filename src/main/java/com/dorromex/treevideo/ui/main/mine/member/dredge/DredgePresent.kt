/*
 * Builds the membership requests for the view and passes each server reply back through mView. The
 * Alipay request and the parameter list go through Net.post with a parameter map, while the WeChat
 * request uses OkGo directly with a typed BaseResponse callback. Each call dereferences mContext
 * with !!, so it throws if mContext is null. Replies are dropped without error when mView is null.
 */
package com.dorromex.treevideo.ui.main.mine.member.dredge

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.BaseResponse
import com.dorromex.treevideo.net.JsonCallback
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.utils.LoginUtils
import com.lzy.okgo.OkGo

class DredgePresent : DredgeContract.Present() {
    override fun joinMemberByAlipay(id: Int, pay_type: Int) {
        val map = HashMap<String, Any>()
        map["token"] = LoginUtils.getToken()
        map["id"] = id
        map["pay_type"] = pay_type
        // Alipay and WeChat post to the same joinMembership endpoint and differ only in how the
        // reply is handled: here the raw data is passed on as its toString() text.
        Net.post(mContext!!, UrlUtils.joinMembership, map, object : Net.Callback {
            override fun onError(apiException: Throwable?) {

            }

            override fun onSuccess(data: Any?, info: String?) {
                mView?.joinMemeberByAlipaySuccess(data.toString())
            }
        })
    }

    override fun joinMemberByWechat(id: Int, pay_type: Int) {
        OkGo.post<BaseResponse<Map<String, String>>>(UrlUtils.joinMembership)
                .tag(mView)
                .params("token", LoginUtils.getToken())
                .params("id", id)
                .params("pay_type", pay_type)
                .execute(object : JsonCallback<BaseResponse<Map<String, String>>>(mContext!!, true) {
                    override fun onSuccess(success: BaseResponse<Map<String, String>>?) {
                        success?.let {
                            val data = it.data
                            // A reply whose data is null produces no view callback at all.
                            if (data != null) {
                                mView?.joinMemeberByWechatSuccess(data)
                            }
                        }

                    }
                })
    }

    override fun getData(type: Int) {
        val map = HashMap<String, Any>()
        map["token"] = LoginUtils.getToken()
        map["type"] = type
        map["link"] = 1
        Net.post(mContext!!, UrlUtils.getMemberParameter, map, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                // The untyped data is serialised back to JSON with fastjson, then parsed into an
                // ArrayList<DredgeBean> by Convert.fromJson using a Gson TypeToken.
                mView?.getDataSuccess(Convert.fromJson(JSON.toJSONString(data), object : TypeToken<ArrayList<DredgeBean>>() {}.type))
            }

            override fun onError(apiException: Throwable?) {
            }

        })
    }
}
