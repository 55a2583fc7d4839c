/*
 * Pairs each request the presenter starts with the view callback that receives its result: getData
 * with getDataSuccess, getTaskInfo with geTaskInfoSuccess, and followUser with followUserSuccess.
 */
package com.dorromex.treevideo.ui.main.message.alllike

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView
import com.dorromex.treevideo.ui.main.mine.message.MessageBean

class AllLikeContract {
    interface View : BaseView {
        fun getDataSuccess(list: List<MessageBean>)

        fun geTaskInfoSuccess(list: List<MessageBean>)

        fun followUserSuccess(msg: String)
    }

    abstract class Present : BasePresent<View>() {

        abstract fun getData(p : Int, type : Int)

        abstract fun followUser(uid : String)

        abstract fun getTaskInfo(p : Int)
    }
}
