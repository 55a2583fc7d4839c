/*
 * Pairs the matching screen's presenter and view: the presenter requests a filtered match or a
 * dictionary list, and the view gets the matched user, the list with its type, or a failure
 * message.
 */
package com.dorromex.treevideo.ui.main.home.matching

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView
import com.dorromex.treevideo.ui.account.adduserinfo.HobbyBean

class MatchingContract {
    abstract class Present : BasePresent<View>() {
        abstract fun matchData(sex: String, attributes: String, orientation: String, min_age: String, max_age: String, online_status: String, hobby: String, income: String)
        abstract fun getDictionaryList(type_key: String, type: String)

    }

    interface View : BaseView {
        fun matchDataSuccess(matchBean: MatchBean)
        fun getDictionaryListSuccess(list: MutableList<HobbyBean>, type: String)
        fun onMatchFail(msg: String)

    }
}
