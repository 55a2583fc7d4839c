/*
 * Requests the online recharge parameters with an empty parameter map and turns the reply into an
 * OnlineBean for the attached view.
 */
package com.dorromex.treevideo.ui.main.home.phone.online

import android.content.Context
import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.base.BaseKPresenter
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils

class OnlineRechargePresenter(context: Context) : BaseKPresenter<OnlineRechargeContract.View?>(context), OnlineRechargeContract.Presenter {


    override fun getOnlineParams() {
        val params: MutableMap<String, Any?> = HashMap<String, Any?>()
        Net.post(mContext, UrlUtils.getRechargeOnline, params, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {

                // fastjson turns data back into JSON text, and Convert parses it using a Gson
                // TypeToken for OnlineBean. If no view is attached, the safe call skips delivery.
                mRootView?.onLineBeanSuccess(Convert.fromJson(
                        JSON.toJSONString(data), object : TypeToken<OnlineBean>() {}.type))

            }

            // Any failure only tells the view, which ends its refresh; nothing here retries.
            override fun onError(apiException: Throwable?) {
                mRootView?.onError()
            }

        })


    }
}
