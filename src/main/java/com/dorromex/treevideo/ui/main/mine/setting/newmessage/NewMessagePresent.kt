/*
 * Builds a request from the login token and whichever notification settings are not -1, then posts
 * it to the user-status endpoint. For example, setPrivacy(0, -1) sends only the token and
 * message_push=0. On success, the server's info text goes to the attached view.
 */
package com.dorromex.treevideo.ui.main.mine.setting.newmessage

import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.utils.LoginUtils

class NewMessagePresent : NewMessageContract.Present() {
    override fun setPrivacy(message_push: Int, system_notice: Int) {
        val map = HashMap<String,Any?>()
        map.put("token", LoginUtils.getToken())
        // -1 leaves the setting out of the request
        if (message_push!=-1){
            map.put("message_push",message_push)
        }
        if (system_notice!=-1){
            map.put("system_notice",system_notice)
        }

        // Failures are ignored, the view is called only while it is attached, and a null info
        // throws at the !!.
        Net.post(mContext!!, UrlUtils.setUserStatus,  map,  object : Net.Callback {
            override fun onSuccess(t: Any?, info:  String?) {
                if (mView!=null) {
                    mView!!.onPrivacySuccess(info!!)
                }
            }

            override fun onError(apiException: Throwable?) { }
        })
    }
}
