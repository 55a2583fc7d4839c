/*
 * Defines the order screen's contract: payOrder takes every order field as a string and answers
 * through payOrderSuccess with a message, while getRejestType loads the type choices into
 * onRejestTypeListSuccess.
 */
package com.dorromex.treevideo.ui.main.home.findtrans.inputtrans

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView
import com.dorromex.treevideo.ui.main.mine.wallet.translate.RejestTypeBean

class InputTransContract{
    interface View : BaseView {
        fun payOrderSuccess(msg:String)
        fun onRejestTypeListSuccess(data:List<RejestTypeBean>)
    }
    abstract class Present : BasePresent<View>() {
        abstract fun payOrder(
            uid: String,
            username: String,
            mobile: String,
            w_time: String,
            e_time: String,
            address: String,
            industry: String,
            type: String,
            money: String,
            translation: String
        )

        abstract fun getRejestType()
    }
}
