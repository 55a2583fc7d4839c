/*
 * Pairs the order-list View with its Presenter. The presenter loads pages by order_status and page
 * number, and it cancels or applies on orders by id. It then reports each success back through the
 * View callbacks.
 */
package com.dorromex.treevideo.ui.main.mine.myorder.fragment

import com.dorromex.treevideo.base.IBaseView
import com.dorromex.treevideo.base.IPresenter
import com.dorromex.treevideo.ui.main.mine.myorder.ContentBean

interface NomalTaskContract {
    interface View : IBaseView {
        fun onDataListSuccess(list: List<ContentBean>)

        fun onCancleOrderSuccess(msg:String)

        fun onApplySuccess(msg: String)
    }

    interface Presenter : IPresenter<View> {
        fun getDataList(order_status: Int, p: Int)

        fun cancleOrder(order_status: String, id: String)

        fun applyOrder(ss_status: String, id: String)

    }
}
