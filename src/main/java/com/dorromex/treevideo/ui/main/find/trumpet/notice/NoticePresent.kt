/*
 * Posts page number p to rewardNoticeList, tags the request with the view, and passes the parsed
 * notice list to the view's noticeList.
 */
package com.dorromex.treevideo.ui.main.find.trumpet.notice

import com.dorromex.treevideo.net.BaseResponse
import com.dorromex.treevideo.net.JsonCallback
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.ui.main.find.NoticeBean
import com.lzy.okgo.OkGo

/**
 * 小喇叭公告
 */

class NoticePresent : NoticeContract.Present() {
    override fun getData(p: Int) {
        OkGo.post<BaseResponse<List<NoticeBean>>>(UrlUtils.rewardNoticeList)
            .tag(mView)
            .params("p", p)
            .execute(object : JsonCallback<BaseResponse<List<NoticeBean>>>(mContext!!, true) {
                override fun onSuccess(response: BaseResponse<List<NoticeBean>>?) {
                    // If the response or its data is null, the view is skipped and its refresh or
                    // load-more indicator is never finished.
                    response?.data?.let { mView?.noticeList(it) }
                }
            })
    }
}
