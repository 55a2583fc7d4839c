/*
 * Declares a view that receives a list of RankingBean and a presenter with two requests, each
 * taking type and p.
 */
package com.dorromex.treevideo.ui.main.home.recommend.ranking

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class RankingContract {
    interface View : BaseView {
        fun getDataSuccess(data:List<RankingBean>)
    }

    abstract class Present : BasePresent<View>() {
        abstract fun getData(type : Int,p : Int)
        abstract fun getCharmData(type : Int,p : Int)
    }
}
