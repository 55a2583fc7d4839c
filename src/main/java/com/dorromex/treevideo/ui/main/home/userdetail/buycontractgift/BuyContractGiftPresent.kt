/*
 * Sends the two contract-gift requests as OkGo POSTs tagged with the view, each with the login
 * token, uid, contract_id and contract_name. buyContractGift passes the response data to
 * onBuyContractGift. confirmPurchase passes the server's info text to onConfirmPurchase, or the
 * exception message on failure.
 */
package com.dorromex.treevideo.ui.main.home.userdetail.buycontractgift

import com.dorromex.treevideo.net.BaseResponse
import com.dorromex.treevideo.net.JsonCallback
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.utils.LoginUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

class BuyContractGiftPresent : BuyContractGiftContract.Present(){
    override fun buyContractGift(uid: String, contract_id: String, contract_name: String) {
        OkGo.post<BaseResponse<BuyContractGiftBean>>(UrlUtils.buyContractGift)
                .tag(mView)
                .params("token", LoginUtils.getToken())//登录后返回的token
                .params("uid", uid)//用户id
                .params("contract_id", contract_id)//契约id
                .params("contract_name", contract_name)//契约名称
                .execute(object : JsonCallback<BaseResponse<BuyContractGiftBean>>(mContext!!,true){
                    override fun onSuccess(success: BaseResponse<BuyContractGiftBean>?) {
                        // A response without data leaves the view untouched, so the screen keeps
                        // its empty fields.
                        val data = success?.data
                        if (data != null){
                            mView?.onBuyContractGift(data)
                        }
                    }
                })
    }

    override fun confirmPurchase(uid: String, contract_id: String, contract_name: String) {
        OkGo.post<BaseResponse<Void>>(UrlUtils.confirmPurchase)
                .tag(mView)
                .params("token", LoginUtils.getToken())//登录后返回的token
                .params("uid", uid)//用户id
                .params("contract_id", contract_id)//契约id
                .params("contract_name", contract_name)//契约名称
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext!!,true){
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        val info = success?.info
                        // When info is null no callback fires, so the screen stays open.
                        if (info != null){
                            mView?.onConfirmPurchase(info)
                        }
                    }

                    override fun onError(response: Response<BaseResponse<Void>>?) {
                        super.onError(response)
                        // Failures also go to onConfirmPurchase, so the screen still toasts and
                        // closes; with no exception the text is the string "null".
                        mView?.onConfirmPurchase(response?.exception?.message.toString())
                    }
                })
    }
}
