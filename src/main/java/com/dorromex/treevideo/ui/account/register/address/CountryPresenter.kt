/*
 * Loads the child regions of a given parent id for the region picker and hands them to the bound
 * view. The presenter posts only the parent id and parses the reply as a list of AreaBean. It then
 * passes that list to the view together with the caller's type value, so the view can tell which
 * request the list answers.
 */
package com.dorromex.treevideo.ui.account.register.address

import android.content.Context

import com.dorromex.treevideo.base.BaseKPresenter
import com.dorromex.treevideo.net.BaseResponse
import com.dorromex.treevideo.net.JsonCallback
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.ui.account.adduserinfo.AreaBean
import com.dorromex.treevideo.ui.account.adduserinfo.country.CountryContract
import com.lzy.okgo.OkGo

class CountryPresenter(context: Context) : BaseKPresenter<CountryContract.View>(context), CountryContract.Presenter {

    /**
     * The type argument is never sent to the server. It only comes back with the result,
     * unchanged.
     */
    override fun getRegionList(pid: String, type: Int) {
        OkGo.post<BaseResponse<List<AreaBean>>>(UrlUtils.getRegionList)
                .tag(mRootView)
                .params("pid", pid)
                .execute(object : JsonCallback<BaseResponse<List<AreaBean>>>(mContext, true) {
                    // A null response or null data ends here quietly, and the view gets no
                    // callback at all.
                    override fun onSuccess(success: BaseResponse<List<AreaBean>>?) {
                        if (success != null) {
                            val data = success.data
                            if (data != null) {
                                mRootView?.getRegionListSuccess(data, type)
                            }
                        }
                    }

                })
    }
}
