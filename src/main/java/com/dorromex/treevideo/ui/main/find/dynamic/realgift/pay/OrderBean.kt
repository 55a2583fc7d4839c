/*
 * Order id and price to pay, read from the create-order reply.
 */
package com.dorromex.treevideo.ui.main.find.dynamic.realgift.pay

class OrderBean {

    var order_id: Int = 0
    var pay_price: String = ""
}
