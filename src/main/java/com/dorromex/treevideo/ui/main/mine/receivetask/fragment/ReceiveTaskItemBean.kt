/*
 * Serializable holder for a counted list of task-order rows, where each row carries nullable
 * order, store, refund, label and thumbnail fields.
 */
package com.dorromex.treevideo.ui.main.mine.receivetask.fragment

import java.io.Serializable

class ReceiveTaskItemBean : Serializable {

    var count: String? = null
    var result: List<ResultBean>? = null

    /**
     * Rows are Serializable too, so the whole object graph can be written through
     * java.io.Serializable.
     */
    class ResultBean : Serializable {

   var id: String? = null
        var item_id: String? = null
        var label_type: Int? = null
        var o_status: String? = null
        var order_sn: String? = null
        var quantity: String? = null
        var refund_status: String? = null
        var name: String? = null
        var store_id: String? = null
        var store_name: String? = null
        var thumb: String? = null
        var total_amount: String? = null
        var is_refund: Int? = null
    }
}
