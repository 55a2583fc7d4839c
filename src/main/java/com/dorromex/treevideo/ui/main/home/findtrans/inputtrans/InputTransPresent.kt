/*
 * Posts the order form to transadd and loads the type list from gettype, passing each outcome to
 * the view. Unlike the list presenter, both requests here report failure through the view's
 * onError. payOrder puts every argument into the map unchanged, under a key with the same name as
 * the argument. mContext is force-unwrapped before each post, so it must be set first.
 */
package com.dorromex.treevideo.ui.main.home.findtrans.inputtrans

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.ui.main.mine.wallet.translate.RejestTypeBean

class InputTransPresent: InputTransContract.Present() {
    override fun payOrder(
        uid: String,
        username: String,
        mobile: String,
        w_time: String,
        e_time: String,
        address: String,
        industry: String,
        type: String,
        money: String,
        translation: String
    ) {
        val map = HashMap<String, Any>()
        map["uid"] = uid
        map["username"] = username
        map["mobile"] = mobile
        map["w_time"] = w_time
        map["e_time"] = e_time
        map["address"] = address
        map["industry"] = industry
        map["type"] = type
        map["money"] = money
        map["translation"] = translation

        Net.post(mContext!!,UrlUtils.transadd,map,object : Net.Callback{
            override fun onSuccess(data: Any?, info: String?) {
                // The view gets the server's info message, not the data payload.
                mView?.payOrderSuccess(info!!)
            }

            override fun onError(apiException: Throwable?) {
                // A failed order reaches the view.
                mView?.onError()
            }

        })
    }

    override fun getRejestType() {
        val map = HashMap<String, Any>()
        // The type is fixed at 2 here, where the list presenter takes it from its caller.
        map["type"] = 2

        Net.post(mContext!!,UrlUtils.gettype,map,object : Net.Callback{
            override fun onSuccess(data: Any?, info: String?) {

                // This parse uses the same fastjson-to-Gson round trip as the list presenter.
                mView?.onRejestTypeListSuccess(Convert.fromJson(JSON.toJSONString(data),object :
                    TypeToken<ArrayList<RejestTypeBean>>() {}.type)
                )
            }

            override fun onError(apiException: Throwable?) {
                mView?.onError()
            }

        })
    }
}
