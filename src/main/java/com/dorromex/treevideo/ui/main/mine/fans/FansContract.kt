/*
 * Declares the fans screen's contract: the presenter sends follow and list requests, and the view
 * receives either the info message or one parsed page of fans.
 */
package com.dorromex.treevideo.ui.main.mine.fans

import com.dorromex.treevideo.base.IBaseView
import com.dorromex.treevideo.base.IPresenter

interface FansContract {
    interface View : IBaseView {
        fun onAttentionUser(info: String)

        fun onMyAttentionList(list: MutableList<FansBean>)
    }

    interface Presenter : IPresenter<View> {
        fun attentionUser(uid: String)

        /**
         * p is the 1-based page number.
         */
        fun myAttentionList(type: String, p: Int)
    }
}
