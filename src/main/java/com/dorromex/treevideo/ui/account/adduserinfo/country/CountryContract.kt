/*
 * Pairs the country presenter, which requests regions by parent id and type, with the view that
 * receives the AreaBean list and a type value.
 */
package com.dorromex.treevideo.ui.account.adduserinfo.country

import com.dorromex.treevideo.base.IBaseView
import com.dorromex.treevideo.base.IPresenter
import com.dorromex.treevideo.ui.account.adduserinfo.AreaBean

interface CountryContract {
    interface Presenter : IPresenter<View> {
        fun getRegionList(pid: String, type: Int)
    }

    interface View : IBaseView {
        fun getRegionListSuccess(list: List<AreaBean>, type: Int)
    }
}
