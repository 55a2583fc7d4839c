/*
 * Pairs the view callback that receives the contract list with the presenter call that requests
 * it, so the activity and presenter depend only on these types.
 */
package com.dorromex.treevideo.ui.main.home.userdetail.bindcontract

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class BindContractContract {

    interface View : BaseView {
        fun onContractRelationship(bindContractBean: BindContractBean)

    }

    abstract class Present : BasePresent<View>() {
        abstract fun contractRelationship()
    }
}
