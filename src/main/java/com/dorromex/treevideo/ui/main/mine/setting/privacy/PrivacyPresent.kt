/*
 * Posts the login token and whichever of the three privacy settings are not -1 to the same
 * user-status endpoint that NewMessagePresent uses. It then forwards the server's info text to the
 * attached view. For example, setPrivacy(-1, 2, -1) sends only the token and view_purview=2.
 */
package com.dorromex.treevideo.ui.main.mine.setting.privacy

import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.utils.LoginUtils

class PrivacyPresent : PrivacyContract.Present() {
    override fun setPrivacy(is_position: Int, view_purview: Int, is_verify: Int) {
        val map = HashMap<String,Any?>()
        map.put("token", LoginUtils.getToken())
        // -1 leaves the setting out of the request
        if (is_position!=-1){
            map.put("is_position",is_position)
        }
        if (view_purview!=-1){
            map.put("view_purview",view_purview)
        }
        if (is_verify!=-1){
            map.put("is_verify",is_verify)
        }

        // Errors are dropped, the view is notified only while it is attached, and a null info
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
