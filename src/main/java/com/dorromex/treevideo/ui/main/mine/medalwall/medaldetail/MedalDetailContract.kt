/*
 * Pairs the medal detail view, which receives a MedalDetailBean, with the presenter that loads a
 * medal by its medal_id string.
 */
package com.dorromex.treevideo.ui.main.mine.medalwall.medaldetail

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class MedalDetailContract {
    interface View : BaseView {
        fun onMedalInfo(medalDetailBean: MedalDetailBean)
    }

    abstract class Present : BasePresent<MedalDetailContract.View>() {
        abstract fun medalInfo(medal_id: String)
    }
}
