/*
 * Pairs the score screen's view, which receives a parsed TransScoreBean, with a presenter that
 * fetches one page by uid and page number.
 */
package com.dorromex.treevideo.ui.main.home.findtrans.transdetail.socre

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class TransScoreContract {
    interface View : BaseView {
        fun getDataSuccess(bean: TransScoreBean)
    }

    abstract class Present : BasePresent<View>() {
        abstract fun getData(uid: Int, p: Int)
    }
}
