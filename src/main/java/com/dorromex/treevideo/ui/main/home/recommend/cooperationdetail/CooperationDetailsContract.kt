/*
 * Pairs a detail view that receives a fetched CoopDetailsBean with an abstract presenter that
 * loads a record by its id string.
 */
package com.dorromex.treevideo.ui.main.home.recommend.cooperationdetail

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

interface CooperationDetailsContract {
    interface View : BaseView {
        fun getDataListSuccess(bean: CoopDetailsBean)
    }

    abstract class Present : BasePresent<View>() {
        abstract fun getDataList(id: String)
    }
}
