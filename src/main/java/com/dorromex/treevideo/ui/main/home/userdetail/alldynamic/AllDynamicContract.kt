/*
 * Pairs the presenter's two requests, loading a page of a user's dynamics and liking one, with the
 * view callbacks that receive each result.
 */
package com.dorromex.treevideo.ui.main.home.userdetail.alldynamic

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class AllDynamicContract {
    abstract class Present : BasePresent<View>() {
        abstract fun getVideoList(uid:Int,p:Int)
        abstract fun myDynamicLike(commentid:String)
    }

    interface View :BaseView{
        fun  getDataListSuccess(bean: AllDynamicBean)
        fun onMyDynamicLike(info:String)
    }
}
