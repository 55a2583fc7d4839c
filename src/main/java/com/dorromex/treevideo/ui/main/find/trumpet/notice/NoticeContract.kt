/*
 * Pairs the view callback that receives one page of notices with the presenter call that requests
 * page p.
 */
package com.dorromex.treevideo.ui.main.find.trumpet.notice

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView
import com.dorromex.treevideo.ui.main.find.NoticeBean

/**
 * 小喇叭公告
 */

class NoticeContract {
    interface View : BaseView {
        fun noticeList(list: List<NoticeBean>)
    }

    abstract class Present : BasePresent<View>() {
        abstract fun getData(p: Int)
    }
}
