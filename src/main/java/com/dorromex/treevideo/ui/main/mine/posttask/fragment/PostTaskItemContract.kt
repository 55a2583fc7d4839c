/*
 * Defines the contract between the task list screen and its presenter. The View side receives a
 * loaded page or one success message for each order action. The abstract Present side sends those
 * requests using string ids.
 */
package com.dorromex.treevideo.ui.main.mine.posttask.fragment

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView
import com.dorromex.treevideo.ui.main.home.recommend.RecommendBean

class PostTaskItemContract {

    interface View : BaseView{

        fun getDataSuccess(list: List<RecommendBean>)
        fun onCancelOrderSuccess(info: String)
        fun onDelOrderSuccess(info: String)
        fun onOrderRefundSuccess(info: String)
        fun onOrderFinishSuccess(info: String)
    }

    abstract class Present : BasePresent<View>(){

        /**
         * The fragment passes p as a 1-based page number, is_nearby as 0 and status as its tab
         * index converted to text.
         */
        abstract fun getData(uid:String, p:Int,is_nearby:Int,status:String)

        //取消
        abstract fun cancleOrder(task_id:String)

        //删除
        abstract fun delOrder(task_id:String)

        //退款
        abstract fun orderRefund(task_id:String)

        //完成
        abstract fun orderFinish(task_id:String)
    }
}
