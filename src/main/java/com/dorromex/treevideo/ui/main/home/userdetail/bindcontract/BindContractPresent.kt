/*
 * Posts the user's token to the contract-relationship endpoint and passes the parsed payload to
 * the attached view.
 */
package com.dorromex.treevideo.ui.main.home.userdetail.bindcontract

import com.dorromex.treevideo.net.BaseResponse
import com.dorromex.treevideo.net.JsonCallback
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.utils.LoginUtils
import com.lzy.okgo.OkGo

class BindContractPresent : BindContractContract.Present() {
    override fun contractRelationship() {

        // The request is tagged with the view object, so OkGo can find it by that tag.
        OkGo.post<BaseResponse<BindContractBean>>(UrlUtils.contractRelationship)
            .tag(mView)
            .params("token", LoginUtils.getToken())
            .execute(object : JsonCallback<BaseResponse<BindContractBean>>(mContext!!, true) {

                override fun onSuccess(t: BaseResponse<BindContractBean>?) {

                    // A response without data reaches no callback, so the view keeps what it
                    // already shows.
                    t?.data?.let { mView?.onContractRelationship(it) }
                }


            })
    }
}
