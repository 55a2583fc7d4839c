/*
 * Pairs the exchange screen with its presenter: getData fetches options by type and vipPay buys
 * one by id, and each answers through View.
 */
package com.dorromex.treevideo.ui.main.mine.share.convertvip

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class ConvertVipContract {

    interface View : BaseView {
        fun getDataSuccess(list :MutableList<ConvertVipBean>)
        fun onVipPaySuccess(msg:String)
    }

    abstract class Present : BasePresent<View>() {
        abstract fun getData(type:Int)
        abstract fun vipPay(id:String)
    }
}
