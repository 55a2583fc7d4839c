/*
 * Posts the login token and the uid to the medal list endpoint and hands the parsed body to the
 * attached view.
 */
package com.dorromex.treevideo.ui.main.mine.medalwall

import com.dorromex.treevideo.net.BaseResponse
import com.dorromex.treevideo.net.JsonCallback
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.utils.LoginUtils
import com.lzy.okgo.OkGo

/**
 * <pre>
 * desc  : 我的勋章墙 p层
 * </pre>
 */

class MedalWallPresent:MedalWallContract.Present(){

    override fun medalList(uid: String) {
        // mContext must be non-null when this runs, or the !! in the callback constructor throws.
        // The request is tagged with the view.
        OkGo.post<BaseResponse<MedalWallBean>>(UrlUtils.medalList)
            .tag(mView)
            .params("token", LoginUtils.getToken())
            .params("uid", uid)
            .execute(object :JsonCallback<BaseResponse<MedalWallBean>>(
                mContext!!,
                true
            ){
                override fun onSuccess(success : BaseResponse<MedalWallBean>?) {
                    // A null response or null data is dropped silently, so the view gets no
                    // callback at all.
                    success?.data?.let {
                        mView?.onMedalList(it)
                    }
                }

            })
    }

}
