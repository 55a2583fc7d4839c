/*
 * Pairs the bank-list screen with its presenter: getBankList loads the banks and hands them to the
 * view's onGetUserBankList.
 */
package com.dorromex.treevideo.ui.main.mine.wallet.account.banklist

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class BankListContract {
    interface View : BaseView {
        fun onGetUserBankList(list:List<BankBean>)

    }

    abstract class Present : BasePresent<View>() {

        abstract fun getBankList()
    }
}
