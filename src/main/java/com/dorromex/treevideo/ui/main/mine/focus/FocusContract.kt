/*
 * Pairs each presenter request with its view callback: myAttentionList answers through
 * onMyAttentionList, and attentionUser through onAttentionUser.
 */
package com.dorromex.treevideo.ui.main.mine.focus

import com.dorromex.treevideo.base.IBaseView
import com.dorromex.treevideo.base.IPresenter

interface FocusContract {

    interface Presenter : IPresenter<View> {
        /**
         * p is the 1-based page number.
         */
        fun myAttentionList(type:String,p:Int)

        fun attentionUser(uid: String)
    }

    interface View : IBaseView {
        fun onMyAttentionList(list: List<FocusBean>)

        fun onAttentionUser(info: String)
    }
}
