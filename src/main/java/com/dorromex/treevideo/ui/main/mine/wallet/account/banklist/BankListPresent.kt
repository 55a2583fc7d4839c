/*
 * Requests the bank list from the server with no parameters and delivers the parsed list to the
 * attached view, if there is one.
 */
package com.dorromex.treevideo.ui.main.mine.wallet.account.banklist

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils

import java.util.HashMap

class BankListPresent : BankListContract.Present() {

    override fun getBankList() {
        val params = HashMap<String, Any>()
        // The presenter must have a context when this runs, or the !! throws.
        Net.post(getMContext()!!, UrlUtils.getBankList, params, object : Net.Callback {

            override fun onSuccess(data: Any?, info: String?) {
                // If no view is attached, the result is dropped.
                getMView()?.let {
                    // The payload arrives as an untyped object, so fastjson turns it back into
                    // JSON text and Gson's TypeToken parses it into ArrayList<BankBean>.
                    var json = JSON.toJSONString(data)
                    var response= object : TypeToken<ArrayList<BankBean>>(){}.type
                    it.onGetUserBankList(Convert.fromJson(json, response))
                }
            }
            override fun onError(apiException: Throwable?) {
            }
        })
    }
}
