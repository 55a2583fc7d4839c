/*
 * Pairs the add-account presenter, whose addUserBank sends the form values, with the view that
 * receives the server's message through onAddUserBank.
 */
package com.dorromex.treevideo.ui.main.mine.wallet.account.addaccount

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class AddAccountContract {
    abstract class Present : BasePresent<View>() {

        abstract fun addUserBank(type: Int, account_number: String, real_name: String, bank: String)

    }

    interface View : BaseView {

        fun onAddUserBank(info: String)
    }
}
