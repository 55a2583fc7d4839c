/*
 * Pairs the nearby screen's presenter and view: the presenter loads a filtered user list, the
 * groups for the more-filters panel and a dictionary list, and the view receives each result.
 * Unlike the matching view, this view has no failure callback.
 */
package com.dorromex.treevideo.ui.main.home.nearby

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView
import com.dorromex.treevideo.ui.account.adduserinfo.HobbyBean

class NearbyContract {
    abstract class Present : BasePresent<View>() {

        abstract fun getData(p: Int, sex: String, attributes: String, orientation: String, min_age: String, max_age: String, online_status: String, hobby: String, income: String)
        abstract fun getMoreData()
        abstract fun getDictionaryList(type_key: String, type: String)

    }

    interface View : BaseView {
        fun getDataSuccess(nearbyList: List<NearbyBean>)
        fun getMoreDataListSuccess(moreBeanList: List<MoreBean>)
        fun getDictionaryListSuccess(list: List<HobbyBean>, type: String)


    }
}
