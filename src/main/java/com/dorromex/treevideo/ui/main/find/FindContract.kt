/*
 * Pairs the Find screen's presenter requests with the view callbacks that receive their parsed
 * lists; FindPresent implements one side and FindFragment the other.
 */
package com.dorromex.treevideo.ui.main.find

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class FindContract {
    abstract class Present : BasePresent<View>() {
        abstract fun broadcastList(p : Int)
        abstract fun noticeList(p:Int)
    }

    interface View : BaseView {
        fun onBroadcastListSuccess(list : List<BroadCastBean>)
        fun noticeList(list:List<NoticeBean>)
    }
}
