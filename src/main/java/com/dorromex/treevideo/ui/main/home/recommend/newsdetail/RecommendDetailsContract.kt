/*
 * Pairs a view that receives either a task-signup message or a parsed NewsDetailsBean with an
 * abstract presenter that starts those two requests.
 */
package com.dorromex.treevideo.ui.main.home.recommend.newsdetail

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

interface RecommendDetailsContract {
    interface View : BaseView {
        fun applyTaskSuccess(msg:String)

        fun getNewsDetailSuccess(bean: NewsDetailsBean)
    }

    abstract class Present : BasePresent<View>() {
        abstract fun applyTask(task_id: String)

        /**
         * A topic post (type 0) or an article of category type.
         */
        abstract fun getNewsDetail(type: Int, id: Int)
    }
}
