/*
 * Sends recharge requests for a pay type and amount, and loads the list of recharge options,
 * passing each parsed result to the view. onPayByAlipay goes through Net.post with a plain
 * parameter map. onPay and getData call OkGo directly, add the login token and tag the request
 * with the view. Each method dereferences mContext with !!, so it must be set before any call.
 */
package com.dorromex.treevideo.ui.main.mine.wallet.recharge

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.BaseResponse
import com.dorromex.treevideo.net.JsonCallback
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.utils.LoginUtils
import com.lzy.okgo.OkGo

class RechargePresent : RechargeContract.Present() {

    override fun onPayByAlipay(pay_type: String, money: String) {

        val map = HashMap<String, String>()
        map["pay_type"] = pay_type
        map["money"] = money

        Net.post(mContext!!, UrlUtils.userRecharge, map, object : Net.Callback {

            override fun onSuccess(data: Any?, info: String?) {

                if (!TextUtils.isEmpty(data.toString())) {
                    // The response data is turned back into JSON text with fastjson and then
                    // parsed through Convert as a String, so the view receives the decoded value.
                    mView?.onPayByAlipaySuccess(Convert.fromJson(JSON.toJSONString(data), object : TypeToken<String>() {}.type))
                }

            }

            override fun onError(apiException: Throwable?) {

            }
        })
    }


    override fun onPay(pay_type: String, money: String) {
        // This posts to the same userRecharge endpoint as onPayByAlipay, but it expects a string
        // map and forwards it only when the response data is non-null.
        OkGo.post<BaseResponse<Map<String, String>>>(UrlUtils.userRecharge)
                .tag(mView)
                .params("token", LoginUtils.getToken())
                .params("pay_type", pay_type)
                .params("money", money)
                .execute(object : JsonCallback<BaseResponse<Map<String, String>>>(mContext!!, true) {
                    override fun onSuccess(success: BaseResponse<Map<String, String>>?) {

                        success?.data?.let { mView?.onPaySuccess(it) }

                    }
                }
                )
    }

    override fun getData(page: Int) {

        OkGo.post<BaseResponse<List<RechargeBean>>>(UrlUtils.getRechargeParameter)
                .tag(mView)
                .params("token", LoginUtils.getToken())
                .params("type", "1")
                .execute(object : JsonCallback<BaseResponse<List<RechargeBean>>>(mContext!!, true) {
                    override fun onSuccess(success: BaseResponse<List<RechargeBean>>?) {

                        success?.data?.let { mView?.getDataSuccess(it) }

                    }
                }
                )
    }
}
