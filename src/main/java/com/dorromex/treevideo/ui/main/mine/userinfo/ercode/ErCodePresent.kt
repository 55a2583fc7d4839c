/*
 * Fetches the current user's QR card with a POST that sends only the token, then passes the parsed
 * data to the attached view.
 */
package com.dorromex.treevideo.ui.main.mine.userinfo.ercode

import com.dorromex.treevideo.net.BaseResponse
import com.dorromex.treevideo.net.JsonCallback
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.utils.LoginUtils
import com.lzy.okgo.OkGo

class ErCodePresent : ErCodeContract.Present(){

    override fun getQRCode() {
        OkGo.post<BaseResponse<ErCodeBean>>(UrlUtils.userQrCode)
                .tag(mView)
                .params("token", LoginUtils.getToken())
                .execute(object : JsonCallback<BaseResponse<ErCodeBean>>(mContext!!, true) {
                    override fun onSuccess(response: BaseResponse<ErCodeBean>?) {
                        // If the response or its data is null, the view is left untouched and gets
                        // no callback.
                        response?.data?.let {
                            mView?.getQRCodeSuccess(it)
                        }
                    }
                })
    }

}
