/*
 * Sends a new account to the server: addUserBank puts the login token and the four form values
 * into a map, posts it to the addUserBank endpoint, and passes the server's message to the view if
 * one is attached.
 */
package com.dorromex.treevideo.ui.main.mine.wallet.account.addaccount

import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.utils.LoginUtils

class AddAccountPresent : AddAccountContract.Present() {
    override fun addUserBank(type: Int, account_number: String, real_name: String, bank: String) {

        val map = HashMap<String, Any>()
        map["token"] = LoginUtils.token

        map["type"] = type
        map["account_number"] = account_number
        map["real_name"] = real_name
        // The bank key is always sent, holding an empty string for the kind that has no bank.
        map["bank"] = bank


        Net.post(mContext!!, UrlUtils.addUserBank, map, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                if (mView != null) {
                    mView!!.onAddUserBank(info!!)
                }

            }

            override fun onError(apiException: Throwable?) {

            }
        })
    }


}
