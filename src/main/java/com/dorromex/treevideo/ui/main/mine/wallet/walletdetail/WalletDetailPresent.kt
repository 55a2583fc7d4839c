/*
 * Posts the page number to the user bill endpoint and passes the parsed rows to the attached view,
 * if there is one.
 */
package com.dorromex.treevideo.ui.main.mine.wallet.walletdetail

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils

class WalletDetailPresent : WalletDetailContract.Present() {
    override fun getData(p: Int) {
        val map = HashMap<String, Any>()
        map["p"] = p

        Net.post(mContext!!, UrlUtils.getUserBill, map, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                mView?.let { view ->
                    val json = JSON.toJSONString(data)
                    val type = object : TypeToken<ArrayList<WalletDetailBean>>() {}.type
                    val list = Convert.fromJson<MutableList<WalletDetailBean>>(json, type)
                    view.getDataSuccess(list)
                }
            }

            override fun onError(apiException: Throwable?) {
            }
        })
    }
}
