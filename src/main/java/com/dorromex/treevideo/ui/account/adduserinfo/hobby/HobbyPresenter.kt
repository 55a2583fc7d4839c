/*
 * Fetches the hobby dictionary by posting type_key "hobby" to the getDictionaryList URL and passes
 * the parsed list to the attached view.
 */
package com.dorromex.treevideo.ui.account.adduserinfo.hobby

import android.content.Context

import com.dorromex.treevideo.base.BaseKPresenter
import com.dorromex.treevideo.net.BaseResponse
import com.dorromex.treevideo.net.JsonCallback
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.ui.account.adduserinfo.HobbyBean
import com.lzy.okgo.OkGo

class HobbyPresenter(context: Context) : BaseKPresenter<HobbyContract.View>(context), HobbyContract.Presenter {
    override fun getDictionaryList() {
        // The request is tagged with the view. A response with null data is ignored, and so is the
        // result when mRootView is null.
        OkGo.post<BaseResponse<List<HobbyBean>>>(UrlUtils.getDictionaryList)
                .tag(mRootView)
                .params("type_key", "hobby")
                .execute(object : JsonCallback<BaseResponse<List<HobbyBean>>>(mContext, true) {

                    override fun onSuccess(response: BaseResponse<List<HobbyBean>>?) {
                        val data = response?.data
                        if (data != null) {
                            mRootView?.getDictionaryListSuccess(data)
                        }
                    }
                })
    }
}
