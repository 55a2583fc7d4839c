/*
 * Pairs the tracking screen with its presenter: the presenter's getData and confirmOrder report
 * back to the view through getDataSuccess and confirmSuccess.
 */
package com.dorromex.treevideo.ui.main.mine.mygift.traceinfo

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class TraceInfoContract {
    interface View : BaseView {
        fun getDataSuccess(bean: TraceInfoBean)
        fun confirmSuccess(msg: String)

    }

    abstract class Present : BasePresent<TraceInfoContract.View>() {
        abstract fun getData(order_id: String)
        abstract fun confirmOrder(order_id: String)

    }
}
