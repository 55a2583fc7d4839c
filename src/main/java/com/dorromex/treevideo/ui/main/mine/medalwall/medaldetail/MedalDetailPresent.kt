/*
 * Sends the login token and medal_id to the medal info address through OkGo. Any response with
 * non-null data is passed to the attached view, and a null response or null data calls nothing.
 */
package com.dorromex.treevideo.ui.main.mine.medalwall.medaldetail

import com.dorromex.treevideo.net.BaseResponse
import com.dorromex.treevideo.net.JsonCallback
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.utils.LoginUtils
import com.lzy.okgo.OkGo

class MedalDetailPresent : MedalDetailContract.Present() {

    override fun medalInfo(medal_id: String) {
        // The request is tagged with the view, so OkGo can cancel it by that tag. mContext must be
        // set before this call, or the !! throws.
        OkGo.post<BaseResponse<MedalDetailBean>>(UrlUtils.medalInfo)
                .tag(mView)
                .params("token", LoginUtils.getToken())
                .params("medal_id", medal_id)
                .execute(object : JsonCallback<BaseResponse<MedalDetailBean>>(mContext!!, true) {
                    override fun onSuccess(success: BaseResponse<MedalDetailBean>?) {
                        success?.data?.let {
                            mView?.onMedalInfo(it)
                        }
                    }
                })
    }

}
