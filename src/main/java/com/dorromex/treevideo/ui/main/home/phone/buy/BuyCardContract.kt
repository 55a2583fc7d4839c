/*
 * Pairs the card-buying view with its presenter: getData loads operators into onDataSuccess,
 * getCardList loads one operator's cards into onCardListSuccess, and a failed operator load
 * reports onError.
 */
package com.dorromex.treevideo.ui.main.home.phone.buy

import com.dorromex.treevideo.base.IBaseView
import com.dorromex.treevideo.base.IPresenter
import com.dorromex.treevideo.ui.main.home.phone.BuyCardBean
import com.dorromex.treevideo.ui.main.home.phone.OperatorsBean

interface BuyCardContract {
    interface View : IBaseView {

        fun onCardListSuccess(bean: BuyCardBean)
        fun onDataSuccess(list: List<OperatorsBean>)
        fun onError()


    }

    interface Presenter : IPresenter<View> {


        fun getCardList(type: Int, operator_id: Int)


        fun getData(type: Int)
    }




}
