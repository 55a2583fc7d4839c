/*
 * Pairs the contract-application screen's view and presenter: the presenter loads pages or answers
 * one application, and reports results through the view's callbacks.
 */
package com.dorromex.treevideo.ui.main.mine.mycontract

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class MyContractContract {

    interface View : BaseView{
        fun getDataSuccess(list:List<MyContractBean>)
        fun onContractApiDoHandleApply(msg:String)
    }

    abstract class Present : BasePresent<View>(){
        abstract fun getData(p:Int)
        abstract fun contractApiDoHandleApply(apply_id:String,status:String)
    }

}
