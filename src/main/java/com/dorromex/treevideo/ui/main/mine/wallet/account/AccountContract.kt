/*
 * Defines the contract between the account list screen and its presenter. The presenter loads one
 * page or deletes an account by id, and the view receives the rows or the server message.
 */
package com.dorromex.treevideo.ui.main.mine.wallet.account

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class AccountContract {
    interface View : BaseView{
        fun onGetUserBankList(list : List<AccountBean>)
        fun onDelUserBank(info: String)
    }

    abstract class Present : BasePresent<View>(){
        abstract fun getUserBankList(p : Int)
        abstract fun delUserBank(id : Int)
    }
}
