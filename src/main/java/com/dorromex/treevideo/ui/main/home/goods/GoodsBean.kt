/*
 * A serializable goods record parsed from the product list, where every field defaults to zero or
 * empty.
 */
package com.dorromex.treevideo.ui.main.home.goods

import java.io.Serializable

class GoodsBean:Serializable {
    var pro_id: Int=0
    var pro_name: String=""
    var pro_img: String=""
    var price: String=""
    var ot_price: String=""
    var label: String=""
}
