/*
 * Pairs the contract-list view callback, which receives parsed ContractBean lists, with the
 * presenter's abstract getData request.
 */
package com.dorromex.treevideo.ui.main.mine.mycontract

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class ContractListContract {
    interface View : BaseView {
        fun getDataSuccess(list: List<ContractBean>)
    }
    abstract class Present : BasePresent<View>() {
       abstract fun getData()
    }
}
