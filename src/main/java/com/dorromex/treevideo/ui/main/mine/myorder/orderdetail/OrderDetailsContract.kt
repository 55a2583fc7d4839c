/*
 * Defines the contract for the order detail screen: the presenter fetches an order or translator
 * order by id, or cancels one, and answers through the view's two success callbacks.
 */
package com.dorromex.treevideo.ui.main.mine.myorder.orderdetail

import com.dorromex.treevideo.base.IBaseView
import com.dorromex.treevideo.base.IPresenter
import com.dorromex.treevideo.ui.main.mine.myorder.ContentBean

interface OrderDetailsContract {
    interface View : IBaseView {

        fun onDetailSuccess(bean: ContentBean)

        fun onCancleOrderSuccess(msg:String)
    }

    interface Presenter : IPresenter<View> {

        fun geOrderDetail(id:String)

        fun cancleOrder(order_status:String,id:String)

        fun geTransOrderDetail(id: String)
    }


}
