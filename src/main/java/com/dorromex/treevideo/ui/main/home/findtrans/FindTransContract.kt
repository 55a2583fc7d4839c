/*
 * Pairs the list screen's view and presenter: getData and getRejestType each send a request, and
 * their results come back as getDataSuccess and onRejestTypeListSuccess with typed lists.
 */
package com.dorromex.treevideo.ui.main.home.findtrans

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView
import com.dorromex.treevideo.ui.main.mine.wallet.translate.RejestTypeBean

class FindTransContract{
    interface View : BaseView {
        fun getDataSuccess(data:List<FindTransBean>)
        fun onRejestTypeListSuccess(data:List<RejestTypeBean>)
    }
    abstract class Present : BasePresent<View>() {
        /**
         * p is sent under the key p as an Int, while the other filters stay strings.
         */
        abstract fun getData(sex:String,translation:String,type:String,familiar_places:String,searchKeyWord:String,p:Int)

        abstract fun getRejestType(type:Int)
    }
}
