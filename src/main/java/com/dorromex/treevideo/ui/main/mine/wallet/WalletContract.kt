/*
 * Pairs the wallet presenter, whose getData fetches the data, with the view that receives the
 * parsed WalletBean through getDataSuccess.
 */
package com.dorromex.treevideo.ui.main.mine.wallet

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class WalletContract {
    abstract class Present : BasePresent<View>() {
        abstract fun getData()
    }

    interface View : BaseView {
        fun getDataSuccess(bean : WalletBean)
    }
}
