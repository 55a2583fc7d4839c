/*
 * Sends a password change: changePsw puts the login token and the three passwords into a map and
 * posts it to the update-password URL, then forwards the server's info message to the view on
 * success.
 */
package com.dorromex.treevideo.ui.main.mine.setting.changepwd

import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.utils.LoginUtils

import java.util.HashMap

class ChangePwdPresent : ChangePwdContract.Present() {
    override fun changePsw(old_password: String, password: String, password_confirm: String) {
        val map = HashMap<String, Any>()
        map["token"] = LoginUtils.getToken()
        map["old_password"] = old_password
        map["password_confirm"] = password_confirm
        map["password"] = password
        Net.post(mContext!!, UrlUtils.updateUserPassword, map, object : Net.Callback {
            override fun onSuccess(t: Any?, info: String?) {
                // Forwards the message only while a view is attached; otherwise the result is
                // dropped.
                if (getMView() != null) {
                    getMView()!!.onChangePswSuccess(info!!)
                }
            }

            override fun onError(apiException: Throwable?) {

            }
        })
    }
}
