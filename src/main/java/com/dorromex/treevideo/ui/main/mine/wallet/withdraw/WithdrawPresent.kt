/*
 * Sends the withdraw screen's two POST requests through Net and hands results to the attached
 * view. Both read getMContext(), so attachView must run first. Each success is dropped when
 * getMView() is null, and failures reach no view callback.
 */
package com.dorromex.treevideo.ui.main.mine.wallet.withdraw

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils

class WithdrawPresent : WithdrawContract.Present() {
    override fun withdraw(real_name: String, bank_name: String, bank_number: String, extract_price: String) {
        // Map keys are the withdraw parameter names; bank_number carries the account number typed
        // or picked in the activity.
        val maps = HashMap<String, String>()
        maps.put("real_name", real_name)
        maps.put("bank_name", bank_name)
        maps.put("bank_number", bank_number)
        maps.put("extract_price", extract_price)
        Net.post(getMContext()!!, UrlUtils.userExtract, maps, object : Net.Callback {
            override fun onSuccess(t: Any?, info: String?) {
                if (getMView() != null) {
                    // The server's info text becomes the toast shown before the activity finishes.
                    getMView()!!.onWithDrawSuccess(info!!)
                }
            }

            override fun onError(apiException: Throwable?) {

            }
        })

    }

    override fun getLastRecode() {
        val maps = HashMap<String, String>()
        // No parameters are sent; the record arrives as the untyped result t.
        Net.post(getMContext()!!, UrlUtils.extractInfo, maps, object : Net.Callback {
            override fun onSuccess(t: Any?, info: String?) {
                if (getMView() != null) {
                    // t is written to a JSON string with fastjson, then read back through
                    // Convert.fromJson with the TypeToken's type to get a typed
                    // WithdrawrecodeBean.
                    val jsonString = JSON.toJSONString(t)
                    val beanType = object : TypeToken<WithdrawrecodeBean>() {
                    }.type
                    val bean: WithdrawrecodeBean = Convert.fromJson<WithdrawrecodeBean>(jsonString, beanType)
                    getMView()!!.onRecodeSuccess(bean)
                }
            }

            override fun onError(apiException: Throwable?) {

            }
        })
    }

}
