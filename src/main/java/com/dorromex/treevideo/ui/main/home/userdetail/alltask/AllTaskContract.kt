/*
 * Declares the presenter and view pair for the task list: the presenter takes uid, status and
 * page, and the view receives the parsed RecommendBean list.
 */
package com.dorromex.treevideo.ui.main.home.userdetail.alltask

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView
import com.dorromex.treevideo.ui.main.home.recommend.RecommendBean

class AllTaskContract {

    //    创建presenter 继承自BasePresent
    abstract class Present : BasePresent<View>(){

         public abstract fun getTaskData(uid: String, status:Int, p: Int)

    }

    //   创建 view 继承自baseView
    interface View : BaseView {
        //成功回调
        fun getTaskDataSuccess(list: MutableList<RecommendBean>)

    }
}
