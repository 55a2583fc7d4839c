/*
 * Holds the order preview: buyer details, cart items, a total price and the orderKey that is
 * needed later to create the order.
 */
package com.dorromex.treevideo.ui.main.find.dynamic.realgift.confirmorder

import java.util.ArrayList

class ConfirmOrderBean {
    var user_info: OrderUserInfo? = null
    var cart_info = ArrayList<CartInfo>()
    var priceGroup: PriceGroup? = null

    /**
     * Stays empty unless the response fills it, and the activity passes it to createOrder
     * unchanged.
     */
    var orderKey = ""


    class OrderUserInfo {
        /**
         * uid : 9
         * nickname : 9
         * level : 0
         * avatar :
         * recharge_amount : 0
         * charm_amount : 0
         * is_credit : 1
         * is_contract : 1
         */

        var uid = 0
        var nickname = ""
        var level = 0
        var avatar = ""
        var recharge_amount = 0
        var charm_amount = 0
        /**
         * Only the value 1 shows the credit or contract badge, and any other value hides it.
         */
        var is_credit = 0
        var is_contract = 0
    }

    class CartInfo {
        /**
         * pro_id : 1
         * cart_num : 1
         * pro_name : 好物种草
         * pro_img :
         * price : 0.01
         */

        var pro_id = 0
        var cart_num = 0
        var pro_name = ""
        var pro_img = ""
        var price = ""

    }

    class PriceGroup {
        /**
         * totalPrice : 0.01
         */

        var totalPrice = ""
    }
}
