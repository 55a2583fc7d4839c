/*
 * Pairs the recharge presenter with its view. The Present loads options or starts a payment, and
 * the View receives the list, a WeChat parameter map (onPaySuccess) or an Alipay order string
 * (onPayByAlipaySuccess).
 */
package com.dorromex.treevideo.ui.main.mine.wallet.recharge

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class RechargeContract {
    abstract class Present : BasePresent<View>() {
        abstract fun getData(p: Int)
        abstract fun onPay(pay_type: String,money: String)
        abstract fun onPayByAlipay(pay_type: String,money: String)
    }

    interface View : BaseView {
        /**
         * 获取列表数据成功
         */
        fun getDataSuccess(list: List<RechargeBean>)
        fun onPaySuccess(map: Map<String,String>)
        fun onPayByAlipaySuccess(msg: String)
    }
}
