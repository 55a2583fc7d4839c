/*
 * Serializable row of the contract application list, parsed from JSON; status picks the row's
 * buttons and level picks its VIP badge.
 */
package com.dorromex.treevideo.ui.main.mine.mycontract

import java.io.Serializable

class MyContractBean : Serializable {
    var id: Int = 0
    var contract_name: String? = null
    var add_time: String? = null
    var status: Int = 0
    var uid: Int = 0
    var avatar: String? = null
    var nickname: String? = null
    var level: Int = 0
    var invitation_code: String? = null
    var emchat_username: String? = null
}
