/*
 * Posts a form of token, title, content and numbered image entries to the add-news endpoint, then
 * passes errors or the success message and returned data to any attached view.
 */
package com.dorromex.treevideo.ui.main.find.information.releaseconsulting

import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.utils.LoginUtils

class ReleaseConsultingPresent : ReleaseConsultingContract.Present() {

    override fun releaseInformation(title: String, content: String, ossList: List<String>) {
        val params = HashMap<String, Any>()
        params["token"] = LoginUtils.token
        params["title"] = title
        params["content"] = content

        if (ossList.isNotEmpty()) {
            // Entries become img_1, img_2 and so on, in list order.
            ossList.forEachIndexed { index, s ->
                params["img_${index + 1}"] = s
            }
        }


        // mContext!! throws if no context is attached before calling.
        Net.post(mContext!!, UrlUtils.addNews, params, object : Net.Callback {
            override fun onError(apiException: Throwable?) {
                mView?.onError()
            }

            override fun onSuccess(t: Any?, info: String?) {
                if (mView != null)
                    // The returned data is sent as a string, so a null result arrives as "null".
                    mView!!.releaseInformationSuccess(info.toString(), t.toString())
            }

        })
    }
}
