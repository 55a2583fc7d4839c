/*
 * Holds one page of task or order data as a count string plus a list of entries whose fields are
 * all nullable. Most are strings, and label_type and is_refund are integers.
 */
package com.dorromex.treevideo.ui.main.mine.posttask.fragment

import java.io.Serializable

class PostTaskItemBean:Serializable {

    var count: String? = null
    var result: List<ResultBean>? = null

    /**
     * Each entry must also be Serializable, because serializing the outer object writes every
     * element of its result list.
     */
    class ResultBean:Serializable {
        var id //购物车id
                : String? = null
        var item_id //商品id
                : String? = null
        var thumb //图片
                : String? = null
        var name //商品标题
                : String? = null
        var quantity//数量
                : String? = null
        var store_id //店铺id
                : String? = null
        var store_name //店铺名字
                : String? = null

        var total_amount //支付金额
                : String? = null
        var o_status//订单状态
                : String? = null
        var order_sn//订单编号
                : String? = null
        var label_type //标签
                : Int? = null
        var is_refund//退款标识
                : Int? = null
        var refund_status//退款状态
                : String? = null
    }
}
