package com.dorromex.treevideo.ui.main.mine.wallet.invitationcode

import android.content.Context

import com.dorromex.treevideo.base.BaseKPresenter
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils

import java.util.HashMap

class InvitationCodePresenter(context: Context) : BaseKPresenter<InvitationCodeContract.View>(context), InvitationCodeContract.Presenter {
    override fun saveData(content: String) {

        val params = HashMap<String, Any>()
        // The code is sent under the key invite_code.
        params["invite_code"] = content
        Net.post(mContext, UrlUtils.saveUserInfo, params, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {

                // If mRootView is null, the reply is dropped and nothing reaches the view.
                mRootView?.saveDataSuccess(info!!)

            }

            override fun onError(apiException: Throwable?) {

            }
        })
    }


}
