/*
 * Posts a red packet's gift id to the normal or video gift endpoint, then tells the attached view,
 * if there is one, whether it worked.
 */
package com.dorromex.treevideo.ui.huanxin

import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils

class ChatPresent : ChatContract.Present() {
    override fun openRed(type: Int, redId: String, messageId: String) {
        val url = if (type == 0) UrlUtils.clickGift else UrlUtils.clickVideoGift
        Net.post(mContext!!, url, mapOf("gift_id" to redId), object : Net.Callback {
            override fun onSuccess(t: Any?, info: String?) {
                mView?.onOpenRedSuccess(messageId, type)
            }

            override fun onError(apiException: Throwable?) {
                // A null error, or one with no message, is reported as an empty string.
                mView?.onOpenRedFail(apiException?.message ?: "")
            }
        })
    }
}
