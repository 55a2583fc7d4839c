/*
 * Holds the gift details the server returns for one contract; diamond_price and contract_id
 * default to 0 and the strings to null until set.
 */
package com.dorromex.treevideo.ui.main.home.userdetail.buycontractgift

import java.io.Serializable

class BuyContractGiftBean:Serializable {

    /**
     * gift_name : string
     * diamond_price : 1
     * contract_name : string
     * contract_id : 1
     * gift_img : string
     */

    var gift_name: String? = null
    var diamond_price: Int = 0
    var contract_name: String? = null
    var contract_id: Int = 0
    var gift_img: String? = null
}
