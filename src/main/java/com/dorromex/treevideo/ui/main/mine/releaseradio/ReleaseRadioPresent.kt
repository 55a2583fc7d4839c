/*
 * Posts the login token, content and horn type to the addBroadcast endpoint, and on success passes
 * the server's info message to the view.
 */
package com.dorromex.treevideo.ui.main.mine.releaseradio

import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.utils.LoginUtils

class ReleaseRadioPresent : ReleaseRadioContract.Present(){
    override fun releaseRadio(content: String, type: Int) {
        var map = HashMap<String, Any?>()
        map.put("token", LoginUtils.getToken())
        map.put("content", content)
        map.put("type", type)
        // onError is empty, so after a failure the screen stays open and no local count is
        // decremented.
        Net.post(mContext!!, UrlUtils.addBroadcast, map, object :Net.Callback{
            override fun onSuccess(t: Any?, info: String?) {
                mView?.releseSuccess(info!!)
            }

            override fun onError(apiException: Throwable?) {
            }
        })
    }
}
