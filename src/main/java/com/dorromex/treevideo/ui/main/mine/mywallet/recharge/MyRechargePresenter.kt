/*
 * Sends recharge and withdrawal requests for the wallet screen and passes parsed results to the
 * attached view. The WeChat recharge uses OkGo directly, with the login token and a typed
 * BaseResponse. The Alipay recharge and the withdrawal use Net.post with a plain parameter map.
 * Both recharge calls post to the same userRecharge URL and differ only in how the response is
 * parsed.
 */
package com.dorromex.treevideo.ui.main.mine.mywallet.recharge

import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.base.BaseKPresenter
import com.dorromex.treevideo.net.BaseResponse
import com.dorromex.treevideo.net.JsonCallback
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.utils.LoginUtils
import com.lzy.okgo.OkGo

class MyRechargePresenter(context: Context):BaseKPresenter<MyRechargeContract.View>(context),MyRechargeContract.Presenter{
    override fun userRechargeWechatPay(pay_type: String, money: String) {
        // The request is tagged with the context so OkGo can cancel it by that tag, and results
        // reach mRootView only while a view is attached.
        OkGo.post<BaseResponse<WechatBean>>(UrlUtils.userRecharge)
                .tag(getMContext())
                .params("token",LoginUtils.getToken())
                .params("pay_type",pay_type)
                .params("money",money)
                .execute(object : JsonCallback<BaseResponse<WechatBean>>(getMContext()!!, true){
                    override fun onSuccess(success: BaseResponse<WechatBean>?) {
                        if (success!=null){
                            // A response without data stops here silently, so the view is never
                            // called with null.
                            val data=success.data ?: return
                            mRootView?.onUserRechargeWechatPay(data)
                        }

                    }
                })
    }

    override fun userRechargeAliPay(pay_type: String, money: String) {
        val map=HashMap<String,String>()
        map["pay_type"]=pay_type
        map["money"]=money

        Net.post(getMContext()!!,UrlUtils.userRecharge,map,object : Net.Callback{
            override fun onSuccess(data: Any?, info: String?) {
                // The data is serialized back to JSON with fastjson and then parsed by Gson as a
                // String, so the view receives the string form of the payload.
                if (!TextUtils.isEmpty(data.toString())){
                    mRootView?.onUserRechargeAliPay(Convert.fromJson(JSON.toJSONString(data),object :
                        TypeToken<String>(){}.type))
                }
            }

            override fun onError(apiException: Throwable?) {

            }

        })
    }

    override fun userExtract(extract_type: String, extract_price: String, bank_name: String, bank_number: String) {
        val map=HashMap<String,String>()
        map["extract_type"]=extract_type
        map["extract_price"]=extract_price
        map["bank_name"]=bank_name
        map["bank_number"]=bank_number

        Net.post(getMContext()!!,UrlUtils.userExtract,map,object : Net.Callback{
            override fun onSuccess(data: Any?, info: String?) {
                if (!TextUtils.isEmpty(data.toString())){
                    // Only the server's info message reaches the view; the data is checked for
                    // emptiness but is not passed on.
                    mRootView?.onUserExtract(info!!)
                }
            }

            override fun onError(apiException: Throwable?) {

            }

        })
    }


}
