/*
 * Links a presenter that fetches page p with a view that receives either that page's items or a
 * failure.
 */
package com.dorromex.treevideo.ui.main.mine.myorder.complaint

import com.dorromex.treevideo.base.IBaseView
import com.dorromex.treevideo.base.IPresenter
import com.dorromex.treevideo.ui.main.mine.myorder.ContentBean

interface ComplaintContract {
    interface Presenter : IPresenter<View> {
        fun getDataList(p: Int)
    }

    interface View : IBaseView {
        fun onDataListSuccess(list: List<ContentBean>)
        fun onError()
    }
}
