/*
 * Pairs the hobby presenter, which requests the dictionary without arguments, with the view that
 * receives the loaded HobbyBean list.
 */
package com.dorromex.treevideo.ui.account.adduserinfo.hobby

import com.dorromex.treevideo.base.IBaseView
import com.dorromex.treevideo.base.IPresenter
import com.dorromex.treevideo.ui.account.adduserinfo.HobbyBean

interface HobbyContract {
    interface Presenter : IPresenter<View> {
        fun getDictionaryList()
    }

    interface View : IBaseView {
        fun getDictionaryListSuccess(list: List<HobbyBean>)
    }
}
