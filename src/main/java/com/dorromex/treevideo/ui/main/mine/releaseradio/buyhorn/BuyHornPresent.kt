/*
 * Posts the token with either a horn_type or a horn_id and forwards the results to the attached
 * view. Failures are ignored, so the view hears nothing on error.
 */
package com.dorromex.treevideo.ui.main.mine.releaseradio.buyhorn

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.utils.LoginUtils

class BuyHornPresent : BuyHornContract.Present() {
    override fun buyHorn(horn_id: Int) {
        val map = HashMap<String, Any>()
        map["token"] = LoginUtils.getToken()
        map["horn_id"] = horn_id
        Net.post(getMContext()!!, UrlUtils.buyHorn, map, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                // The server's info text becomes the success toast shown by the view.
                mView?.onBuyHornSuccess(info!!)
            }

            override fun onError(apiException: Throwable?) {}
        })
    }

    override fun getData(horn_type: Int) {
        val map = HashMap<String, Any>()
        map["token"] = LoginUtils.getToken()
        map["horn_type"] = horn_type
        Net.post(this.getMContext()!!, UrlUtils.hornList, map, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                // The untyped response data is serialized back to JSON and parsed into
                // BuyHornBean; horn_type is passed back so the view knows which grid to fill.
                mView?.getDataSuccess(Convert.fromJson<BuyHornBean>(JSON.toJSONString(data), object : TypeToken<BuyHornBean>() {}.type), horn_type)
            }

            override fun onError(apiException: Throwable?) {}
        })
    }
}
