/*
 * Pairs a gift list view that receives one page of records with a presenter that fetches a page by
 * its number.
 */
package com.dorromex.treevideo.ui.main.home.recommend.giftranking

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class GiftRankingContract {
    interface View : BaseView {
        fun getDataSuccess(list: MutableList<GiftRankingBean>)
    }
    abstract class Present : BasePresent<View>() {
        abstract fun getData(p: Int)
    }
}
