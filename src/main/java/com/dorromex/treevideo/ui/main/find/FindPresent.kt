/*
 * Implements the Find presenter. Each method posts the page number p to its endpoint and, when a
 * response with non-null data is parsed, hands that list to the attached view.
 */
package com.dorromex.treevideo.ui.main.find

import com.dorromex.treevideo.net.BaseResponse
import com.dorromex.treevideo.net.JsonCallback
import com.dorromex.treevideo.net.UrlUtils
import com.lzy.okgo.OkGo

class FindPresent : FindContract.Present(){
    /**
     * mContext must be non-null when this runs, since the callback is built with mContext!!; the
     * same holds for broadcastList.
     */
    override fun noticeList(p: Int) {
        OkGo.post<BaseResponse<List<NoticeBean>>>(UrlUtils.rewardNoticeList)
            .tag(mView)
            .params("p", p)
            .execute(object : JsonCallback<BaseResponse<List<NoticeBean>>>(mContext!!, true) {
                override fun onSuccess(success: BaseResponse<List<NoticeBean>>?) {
                    // A null response or null data skips the view call, so the view gets no
                    // callback for that request.
                    success?.apply {
                        data?.apply {
                            mView?.noticeList(this)
                        }
                    }
                }
            })
    }

    override fun broadcastList(p:Int) {
        OkGo.post<BaseResponse<List<BroadCastBean>>>(UrlUtils.carouselBroadcastList)
            .tag(mView)
            .params("p", p)
            .execute(object : JsonCallback<BaseResponse<List<BroadCastBean>>>(mContext!!, true) {
                override fun onSuccess(success: BaseResponse<List<BroadCastBean>>?) {
                    success?.apply {
                        data?.apply {
                            mView?.onBroadcastListSuccess(this)
                        }
                    }
                }
            })
    }
}
