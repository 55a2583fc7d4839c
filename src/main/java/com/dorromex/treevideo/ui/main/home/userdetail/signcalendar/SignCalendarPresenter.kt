/*
 * Sends the three contract sign-in requests with OkGo as POSTs. Each request is tagged with the
 * context and carries the login token plus one id. JsonCallback parses the reply into a
 * BaseResponse, and onSuccess passes either its info message or its data to the view. A null
 * response or a null field means the view gets no call.
 */
package com.dorromex.treevideo.ui.main.home.userdetail.signcalendar

import com.dorromex.treevideo.net.BaseResponse
import com.dorromex.treevideo.net.JsonCallback
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.utils.LoginUtils
import com.lzy.okgo.OkGo

class SignCalendarPresenter: SignCalendarContract.Present() {
    /**
     * Ends the contract. The view shows the server's info message and then finishes.
     */
    override fun releaseSign(user_contract_id: String) {
        OkGo.post<BaseResponse<Void>>(UrlUtils.releaseContract)
            .tag(mContext)
            .params("token", LoginUtils.getToken())
            .params("user_contract_id", user_contract_id)
            .execute(object : JsonCallback<BaseResponse<Void>>(mContext!!, false) {
                override fun onSuccess(response: BaseResponse<Void>?) {
                    // Both the response and its info must be non-null before the view is told.
                    // Otherwise nothing happens here.
                    if (response != null) {
                        val info = response.info
                        if (info != null) {
                        mView?.releaseSignSuccess(info)
                        }
                    }
                }
            })
    }

    /**
     * Records today's sign-in for the contract. On success the view reloads the log with the info
     * message.
     */
    override fun getSign(user_contract_id: String) {
        OkGo.post<BaseResponse<Void>>(UrlUtils.userContractSign)
            .tag(mContext)
            .params("token", LoginUtils.getToken())
            .params("user_contract_id", user_contract_id)
            .execute(object : JsonCallback<BaseResponse<Void>>(mContext!!, false) {
                override fun onSuccess(response: BaseResponse<Void>?) {
                    if (response != null) {
                        val info = response.info
                        if (info != null) {
                            mView?.getSignSuccess(info)
                        }
                    }
                }
            })
    }

    /**
     * Loads the sign log for uid. Only a non-null data object reaches the view, so an empty reply
     * leaves the screen unchanged.
     */
    override fun getSignLog(uid: String) {
        OkGo.post<BaseResponse<SignCalendarBean>>(UrlUtils.contractSignList)
            .tag(mContext)
            .params("token", LoginUtils.getToken())
            .params("uid", uid)
            .execute(object : JsonCallback<BaseResponse<SignCalendarBean>>(mContext!!, false) {
                override fun onSuccess(response: BaseResponse<SignCalendarBean>?) {
                    if (response != null) {
                        val data = response.data
                        if (data != null) {
                        mView?.getSignLogListSuccess(data)
                        }
                    }
                }
            })
    }
}
