/*
 * Declares the roles for the translator order list: the presenter fetches a page by number and the
 * view receives the parsed orders.
 */
package com.dorromex.treevideo.ui.main.mine.wallet.translateorder

import com.dorromex.treevideo.base.IBaseView
import com.dorromex.treevideo.base.IPresenter
import com.dorromex.treevideo.ui.main.mine.myorder.ContentBean

interface TranslateOrderContract {
    interface View : IBaseView {
        fun onDataListSuccess(list: List<ContentBean>)
    }

    interface Presenter : IPresenter<View> {
        fun getDataList(p: Int)
    }
}
