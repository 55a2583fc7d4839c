/*
 * Pairs the contract-gift screen with its presenter: both presenter calls take uid, contract id
 * and contract name, and results return through the two View callbacks.
 */
package com.dorromex.treevideo.ui.main.home.userdetail.buycontractgift

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class BuyContractGiftContract {
    interface View :BaseView{
        fun onBuyContractGift(buyContractGiftBean: BuyContractGiftBean)

        fun onConfirmPurchase(info: String)
    }

    abstract class Present :BasePresent<View>(){
        abstract fun buyContractGift(uid: String,contract_id: String,contract_name: String)

        abstract fun confirmPurchase(uid: String,contract_id: String,contract_name: String)

    }
}
