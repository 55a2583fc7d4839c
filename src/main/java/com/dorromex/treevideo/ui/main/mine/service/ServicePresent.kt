/*
 * Sends the two service requests through Net.post and hands the parsed results to the attached
 * view. getService posts no parameters, while getOnlineService posts the user's uid and site_qq.
 * Each reply body is turned back into JSON text and parsed into the matching bean. Replies are
 * dropped when no view is attached, and errors are ignored, so on failure the view receives
 * nothing.
 */
package com.dorromex.treevideo.ui.main.mine.service

import com.alibaba.fastjson.JSON
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.utils.LoginUtils

class ServicePresent : ServiceContract.Present() {

    override fun getService() {
        val parameters = HashMap<String, String>()
        Net.post(mContext!!, UrlUtils.getServiceInfo, parameters, object : Net.Callback {
            override fun onSuccess(t: Any?, info: String?) {
                if (mView != null) {
                    // Serializes t back to JSON text and parses it into ServiceBean, matching
                    // fields by name.
                    mView!!.onServiceSuccess(JSON.parseObject(JSON.toJSONString(t), ServiceBean::class.java))
                }
            }

            override fun onError(apiException: Throwable?) {

            }

        })
    }

    override fun getOnlineService(site_qq: String) {
        val parameters = HashMap<String, String>()
        // If no user info is stored, uid is sent as the text "null", since toString on a null Int?
        // gives "null".
        parameters["uid"] = LoginUtils.getUserInfo()?.uid.toString()
        parameters["site_qq"] = site_qq
        Net.post(mContext!!, UrlUtils.getServiceEmchatInfo, parameters, object : Net.Callback {
            override fun onSuccess(t: Any?, info: String?) {
                if (mView != null) {
                    mView!!.onLineServiceSuccess(JSON.parseObject(JSON.toJSONString(t), OnlineServiceBean::class.java))
                }
            }

            override fun onError(apiException: Throwable?) {

            }

        })
    }
}
