/*
 * Server payload for the contract picker: the selectable contracts plus the id used for a typed
 * custom contract.
 */
package com.dorromex.treevideo.ui.main.home.userdetail.bindcontract

import java.io.Serializable

class BindContractBean : Serializable  {

    var list: List<ListBean>? = null
    var customize_id = 0

    class ListBean {
        var contract_id = 0
        var contract_name: String? = null
        var isChecked: Boolean? = false

    }

}
