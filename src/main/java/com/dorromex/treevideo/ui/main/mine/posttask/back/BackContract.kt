/*
 * Contract between BackActivity and BackPresenter: three request methods, plus two success
 * callbacks, one shared by both return requests and one for rejection.
 */
package com.dorromex.treevideo.ui.main.mine.posttask.back

import com.dorromex.treevideo.base.IBaseView
import com.dorromex.treevideo.base.IPresenter

interface BackContract {
    interface View : IBaseView {
        fun backOrderSuccess(msg: String)
        fun rejectSuccess(msg: String)

    }

    interface Presenter : IPresenter<View> {
        fun backOrder(orderid: String, reason: String)
        fun taskReject(task_id: String, reject_reason: String)
        fun backOrder2(orderid: String, reason: String)

    }
}
