/*
 * Sends the sign-out and close-task requests with empty parameter maps and tells the attached view
 * only when a request succeeds; setOnLineStatus does nothing.
 */
package com.dorromex.treevideo.ui.main.mine.setting

import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils

class SettingPresent :SettingContract.Present()  {
    override fun setOnLineStatus(status: Int) {

    }

    override fun signOut() {
        val map=HashMap<String,Any?>()
        // mContext must be non-null here, or the !! throws NullPointerException before any request
        // is sent; mView?. skips the callback when no view is attached.
        Net.post(mContext!!,UrlUtils.signOut,map,object :Net.Callback{
            override fun onError(apiException: Throwable?) {

            }

            override fun onSuccess(data: Any?, info: String?) {
                mView?.onSignOutSuccess()
            }
        })
    }

    override fun closeTask() {
        val map=HashMap<String,Any?>()
        // Same shape as signOut: an empty body is posted to close_task, and only onSuccess reaches
        // the view.
        Net.post(mContext!!,UrlUtils.close_task,map,object :Net.Callback{
            override fun onError(apiException: Throwable?) {

            }

            override fun onSuccess(data: Any?, info: String?) {
                mView?.onCloseTaskSuccess()
            }
        })
    }
}
