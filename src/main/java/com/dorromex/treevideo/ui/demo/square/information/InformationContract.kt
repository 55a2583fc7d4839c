/*
 * Declares the contract for the news list. The presenter's getInformationList fetches the items,
 * and the view receives them through getInformationListSuccess.
 */
package com.dorromex.treevideo.ui.demo.square.information

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView
import com.dorromex.treevideo.ui.main.find.information.details.InformationDetailsBean

class InformationContract {
    interface View : BaseView {
        fun getInformationListSuccess(list: List<InformationDetailsBean>)
    }

    abstract class Present : BasePresent<View>() {
        abstract fun getInformationList()
    }
}
