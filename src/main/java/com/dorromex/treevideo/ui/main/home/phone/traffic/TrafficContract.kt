/*
 * Pairs the traffic screen with its presenter: getData loads operators for a type, getCardList
 * loads one operator's cards, and View receives the results or errors.
 */
package com.dorromex.treevideo.ui.main.home.phone.traffic

import com.dorromex.treevideo.base.IBaseView
import com.dorromex.treevideo.base.IPresenter
import com.dorromex.treevideo.ui.main.home.phone.BuyCardBean
import com.dorromex.treevideo.ui.main.home.phone.OperatorsBean

interface TrafficContract {

    interface View : IBaseView {
        fun onDataSuccess(list: List<OperatorsBean>)
        fun onCardListSuccess(bean: BuyCardBean)
        fun onError()

    }


    interface Presenter : IPresenter<View> {
        fun getData(type: Int)
        fun getCardList(type:Int,operator_id:Int)

    }
}
