/*
 * Loads one help question's detail with OkGo, posting the login token and the question id, and
 * passes the parsed bean to the view.
 */
package com.dorromex.treevideo.ui.main.mine.help.helpdetail

import com.dorromex.treevideo.net.BaseResponse
import com.dorromex.treevideo.net.JsonCallback
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.utils.LoginUtils
import com.lzy.okgo.OkGo

class HelpDetailPresent : HelpDetailContract.Present(){
    override fun getData(id: Int) {
        OkGo.post<BaseResponse<HelpDetailBean>>(UrlUtils.helpCenterInfo)
                .tag(mView)
                .params("token",LoginUtils.getToken())
                .params("id",id)
                .execute(object : JsonCallback<BaseResponse<HelpDetailBean>>(mContext!!,true) {
                    override fun onSuccess(success: BaseResponse<HelpDetailBean>?) {
                        val data = success?.data
                        // A response without a data body is ignored, so the view is only updated
                        // when a bean arrives.
                        if(data != null){
                            mView?.getDataSuccess(data)
                        }
                    }
                })
    }

}
