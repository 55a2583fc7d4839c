/*
 * Pairs the confirm-order view with its presenter: confrimOrder fetches a preview, and createOrder
 * turns its orderKey into an order.
 */
package com.dorromex.treevideo.ui.main.find.dynamic.realgift.confirmorder

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView
import com.dorromex.treevideo.ui.main.find.dynamic.realgift.pay.OrderBean

class ConfirmOrderContract {
    interface View : BaseView {
        fun confrimOrderSuccess(bean: ConfirmOrderBean)

        fun createOrderSuccess(bean: OrderBean)
    }

    abstract class Present : BasePresent<View>() {
        abstract fun confrimOrder(pro_id: String, dynamic_id: String, uid: String, spce_key: String
        )

        /**
         * The activity passes is_anonymous as the string "1" or "0".
         */
        abstract fun createOrder(orderKey: String, dynamic_id: String, uid: String, is_anonymous: String
        )
    }
}
