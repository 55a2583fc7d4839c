/*
 * Pairs the occupation screen's view callback with its presenter request: getDictionaryList on the
 * presenter ends in getDictionaryListSuccess on the view.
 */
package com.dorromex.treevideo.ui.account.adduserinfo.occupation

import com.dorromex.treevideo.base.IBaseView
import com.dorromex.treevideo.base.IPresenter
import com.dorromex.treevideo.ui.account.adduserinfo.HobbyBean

interface OccupationContract {
    interface View : IBaseView {
        fun getDictionaryListSuccess(list: List<HobbyBean>)
    }

    interface Presenter : IPresenter<View>{
        fun getDictionaryList()
    }
}
