/*
 * Declares the withdraw screen's view callbacks and the presenter's two requests, submit and
 * last-record fetch, linking the activity with WithdrawPresent.
 */
package com.dorromex.treevideo.ui.main.mine.wallet.withdraw

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class WithdrawContract {
    interface View : BaseView {
        fun onWithDrawSuccess(msg:String)
        fun onRecodeSuccess(bean: WithdrawrecodeBean?)
    }

    abstract class Present : BasePresent<WithdrawContract.View>() {
        abstract fun withdraw(real_name: String, bank_name: String, bank_number: String, extract_price: String)
        abstract fun getLastRecode()
    }
}
