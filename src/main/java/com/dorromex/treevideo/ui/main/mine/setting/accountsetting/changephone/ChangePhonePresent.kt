/*
 * Sends the two phone-change requests as OkGo form POSTs and forwards each reply's info text to
 * the attached view. Each request is tagged with the presenter's context and handled by
 * JsonCallback. Only onSuccess is customised, and both onError overrides just defer to the
 * superclass.
 */
package com.dorromex.treevideo.ui.main.mine.setting.accountsetting.changephone

import com.dorromex.treevideo.net.BaseResponse
import com.dorromex.treevideo.net.JsonCallback
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.utils.LoginUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

class ChangePhonePresent : ChangePhoneContract.Present() {
    override fun setPhone(mobile: String, code: String) {
        // The rebind request carries the login token along with the new number and code. The SMS
        // request below sends no token.
        OkGo.post<BaseResponse<Void>>(UrlUtils.bindNewMobile)
                .tag(mContext)
                .params("token", LoginUtils.getToken())
                .params("mobile", mobile)
                .params("code", code)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext!!, true) {
                    // A null body or a detached view produces no callback, so the screen stays
                    // open and the countdown or saved number is untouched.
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        success?.let {
                            mView?.onSetPhoneSuccess(it.info)
                        }
                    }

                    override fun onError(response: Response<BaseResponse<Void>>?) {
                        super.onError(response)
                    }

                })
    }

    override fun smsCode(mobile: String, type: String) {
        OkGo.post<BaseResponse<Void>>(UrlUtils.smsCode)
                .tag(mContext)
                .params("mobile", mobile)
                .params("type", type)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext!!, true) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        success?.let { mView?.onSmsCode(it.info) }
                    }

                    override fun onError(response: Response<BaseResponse<Void>>?) {
                        super.onError(response)
                    }

                })
    }
}
