/*
 * Sends the four group fields as a string map to UrlUtils.addGroup through Net.post. On success,
 * the server's info string goes to the view's createGroupSuccess. Errors are silently dropped.
 */
package com.dorromex.treevideo.ui.huanxin.group.create

import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils

class CreateGroupPresent : CreateContract.Present() {

    override fun createGroup(group_logo: String, group_name: String, group_emchat_id: String, group_about: String) {
        var map = hashMapOf<String, String>()
        map["group_logo"] = group_logo
        map["group_name"] = group_name
        map["group_emchat_id"] = group_emchat_id
        map["group_about"] = group_about
        // mContext must be set before calling, since it is force-unwrapped.
        Net.post(mContext!!, UrlUtils.addGroup, map, object : Net.Callback {
            override fun onSuccess(t: Any?, info: String?) {
                mView?.let {
                    mView!!.createGroupSuccess(info!!)
                }
            }

            override fun onError(apiException: Throwable?) {

            }
        })
    }
}
