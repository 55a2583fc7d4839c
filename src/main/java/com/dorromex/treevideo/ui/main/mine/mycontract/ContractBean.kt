/*
 * Serializable record for one contract entry, read by the contract list adapter and screen.
 */
package com.dorromex.treevideo.ui.main.mine.mycontract

import java.io.Serializable

class ContractBean : Serializable {

    var uid: Int = 0
    var nickname: String? = null
    var avatar: String? = null
    var label: String? = null
    var sex: Int = 0
    /**
     * The adapter shows its contract badge only when this is 1.
     */
    var is_contract: Int = 0
    var is_credit: Int = 0
    var level: Int = 0
    var age: Int = 0
    var online_status: Int = 0
    var recharge_amount: String? = null
    var charm_amount: String? = null
    var contract_name: String? = null
    var add_time: String? = null
    var id: Int = 0
}
