/*
 * Fetches wallet data by posting an empty parameter map to the real-time funding URL. On success,
 * the raw data is written back to JSON text and parsed into a WalletBean for the attached view.
 * Errors are dropped without telling the view.
 */
package com.dorromex.treevideo.ui.main.mine.wallet

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils

class WalletPresent : WalletContract.Present(){
    override fun getData() {
        val map = HashMap<String,Any>()
        Net.post(mContext!!,UrlUtils.realTimeFunding,map,object : Net.Callback{
            override fun onError(apiException: Throwable?) {

            }

            override fun onSuccess(data: Any?, info: String?) {
                mView?.getDataSuccess(Convert.fromJson(JSON.toJSONString(data),object : TypeToken<WalletBean>(){}.type))
            }

        })
    }
}
