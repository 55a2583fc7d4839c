/*
 * Sends the entered code as invite_code to the saveUserInfo endpoint and reports the outcome to
 * the attached view.
 */
package com.dorromex.treevideo.ui.main.mine.wallet.invitationcode

import android.content.Context
import android.widget.Toast
import com.liuniukeji.viscumcoloratum.http.exception.ApiException

import com.dorromex.treevideo.base.BaseKPresenter
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils

import java.util.HashMap

class InvitationCodePresenter(context: Context) : BaseKPresenter<InvitationCodeContract.View>(context), InvitationCodeContract.Presenter {
    override fun saveData(content: String) {

        val params = HashMap<String, Any>()
        params["invite_code"] = content
        Net.post(mContext, UrlUtils.saveUserInfo, params, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {

                // The info message is passed on. If no view is attached nothing happens, and a
                // null info throws at the !!.
                mRootView?.saveDataSuccess(info!!)

            }

            override fun onError(apiException: Throwable?) {
                // A null error and an ApiException are not toasted here. Any other failure shows
                // its message, or its toString when the message is null.
                if (apiException != null && apiException !is ApiException)
                    Toast.makeText(mContext, apiException.message ?: apiException.toString(), Toast.LENGTH_SHORT).show()
            }
        })
    }


}
