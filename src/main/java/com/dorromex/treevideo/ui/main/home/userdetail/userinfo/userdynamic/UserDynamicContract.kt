/*
 * MVP contract for a user's dynamics screen: a Present subclass, bound to this View through
 * BasePresent, performs each request and reports the result through the matching View callback, as
 * getUserDynamicList delivers a UserDynamicBean to getDataListSuccess.
 */
package com.dorromex.treevideo.ui.main.home.userdetail.userinfo.userdynamic

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView
import com.dorromex.treevideo.ui.main.home.findtrans.transdetail.TransDetailBean

class UserDynamicContract {
    interface View:BaseView{
        fun onSetGreetNumsSuccess(num: String)
        fun delDynamicSuccess(msg: String)
        fun onMyDynamicLike(info: String)
        fun getDataListSuccess(bean: UserDynamicBean)
        fun getTransDetailSuccess(bean: TransDetailBean)
    }

    /**
     * The View type argument types BasePresent's view as this contract's callbacks.
     */
    abstract class Present:BasePresent<View>(){
        abstract fun setGreetNums()
        abstract fun delDynamic(id:String)
        abstract fun myDynamicLike(commentid:String)
        abstract fun getUserDynamicList(uid:Int, p:Int)
        abstract fun getTransDetail(uid:Int)
    }
}
