/*
 * Pairs a view and a presenter for the received-task list. The presenter takes page-and-status
 * list requests plus finish and delete actions keyed by task id, and answers through the view's
 * three success callbacks.
 */
package com.dorromex.treevideo.ui.main.mine.receivetask.fragment

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView
import com.dorromex.treevideo.ui.main.home.recommend.RecommendBean

class ReceiveTaskItemContract {

    interface  View: BaseView{
        fun  getDataSuccess( list:List<RecommendBean>)
        fun onOrderFinishSuccess(info: String)
        fun onDelOrderSuccess(info: String)
    }

    abstract class Present :BasePresent<View>() {
        abstract fun getData(p: Int, status: String)
        abstract fun orderFinish(task_id: String)
        abstract fun delOrder(task_id: String)
    }

}
