/*
 * Presenter for the account list screen: each method puts its argument and the login token into a
 * parameter map and posts it through Net to an endpoint taken from UrlUtils. Results go to the
 * attached view only while mView is set, and mContext must be non-null before either call.
 */
package com.dorromex.treevideo.ui.main.mine.wallet.account

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.utils.LoginUtils

class AccountPresent : AccountContract.Present() {


    override fun getUserBankList(p: Int) {
        val map = HashMap<String, Any>()
        map["p"] = p
        map["token"] = LoginUtils.token

        Net.post(mContext!!, UrlUtils.getUserBankList, map, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                if (mView != null) {
                    // The untyped response is turned back into JSON text with fastjson, then
                    // parsed by Convert with a Gson TypeToken so the view receives a typed list of
                    // AccountBean.
                    val jsonStr = JSON.toJSONString(data)
                    val typeOfList = object : TypeToken<ArrayList<AccountBean>>() {

                    }.type
                    mView!!.onGetUserBankList(Convert.fromJson(jsonStr, typeOfList))
                }
            }

            override fun onError(apiException: Throwable?) {

            }
        })
    }



    override fun delUserBank(id: Int) {

        val map = HashMap<String, Any>()

        map.put("id", id)
        map.put("token", LoginUtils.token)

        Net.post(mContext!!, UrlUtils.delUserBank, map, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {

                if (mView != null) {
                    // The server's message, which must be non-null here, is the only result passed
                    // on for a deletion.
                    mView!!.onDelUserBank(info!!)
                }
            }

            override fun onError(apiException: Throwable?) {

            }
        })
    }
}
