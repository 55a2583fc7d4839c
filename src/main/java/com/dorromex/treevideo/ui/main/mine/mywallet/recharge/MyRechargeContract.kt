/*
 * Defines the wallet recharge screen's contract: the presenter accepts a pay type with an amount,
 * or withdrawal details, and reports each result back through the matching view callback.
 */
package com.dorromex.treevideo.ui.main.mine.mywallet.recharge

import com.dorromex.treevideo.base.IBaseView
import com.dorromex.treevideo.base.IPresenter

interface MyRechargeContract {


    interface View : IBaseView {

        fun onUserRechargeWechatPay(wechatBean: WechatBean?)
        fun onUserRechargeAliPay(msg: String)

        fun onUserExtract(info: String)
    }

    interface Presenter : IPresenter<MyRechargeContract.View> {

        fun userRechargeWechatPay(pay_type: String, money: String)
        fun userRechargeAliPay(pay_type: String, money: String)
        fun userExtract(extract_type: String, extract_price: String, bank_name: String, bank_number: String)

    }

}
