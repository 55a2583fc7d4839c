/*
 * Defines the wallet detail view, which receives a page of bill rows, and the abstract presenter,
 * which requests a page by number.
 */
package com.dorromex.treevideo.ui.main.mine.wallet.walletdetail

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class WalletDetailContract {
    interface View : BaseView {
        fun getDataSuccess(list: MutableList<WalletDetailBean>)
    }

    abstract class Present : BasePresent<View>() {
        abstract fun getData(p: Int)
    }
}
