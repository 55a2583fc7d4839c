/*
 * Sends the seven releaseCoop fields as one form map to UrlUtils.addDemand through Net.post. The
 * result goes to the attached View: success passes the server info text to releaseSuccess, and
 * failure passes the error's cause message to releaseFail. mView is read with ?., so nothing is
 * delivered if no View is attached.
 */
package com.dorromex.treevideo.ui.main.home.releasecoop

import android.content.Context

import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils

class ReleaseCoopPresent : ReleaseCoopContract.Present() {
    override fun releaseCoop(
        title: String,
        content: String,
        images: String,
        video_url: String,
        wx: String,
        qq: String,
        zalo: String
    ) {
        var map: MutableMap<String, String> = mutableMapOf()
        map["title"] = title
        map["content"] = content
        map["images"] = images
        map["video_url"] = video_url
        map["wx"] = wx
        map["qq"] = qq
        map["zalo"] = zalo
        // getMContext() must return a context when this runs, because !! throws a
        // NullPointerException on null.
        Net.post(getMContext()!!, UrlUtils.addDemand, map, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                // The server's info text is passed on as given, and a null one is passed as empty text.
                mView?.releaseSuccess(info ?: "")
            }

            override fun onError(apiException: Throwable?) {
                // If apiException or its cause is null, the string template produces the literal
                // text "null".
                mView?.releaseFail("${apiException?.cause?.message}")
            }
        })
    }
}
