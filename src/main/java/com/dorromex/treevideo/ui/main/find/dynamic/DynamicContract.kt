/*
 * Defines the contract between the post feed screen and its presenter. The abstract Present
 * declares requests for loading pages of posts with a filter map and for acting on single posts or
 * users. Each request has a matching success callback on View that receives the server message or
 * the loaded data.
 */
package com.dorromex.treevideo.ui.main.find.dynamic

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView
import com.dorromex.treevideo.ui.main.home.findtrans.transdetail.TransDetailBean

class DynamicContract {

    interface View : BaseView {
        fun getDataListSuccess(list: List<DynamicItemBean>)

        fun commentSuccess(msg: String)

        fun onDynamicCollection(info: String)

        fun onNoLikeDynamicSuccess(info: String)

        fun onMyDynamicLike(info: String)

        fun delDynamicSuccess(msg: String)

        fun onSetGreetNumsSuccess(num: String)

        fun reportDynamicSuccess(msg: String)

        fun getTransDetailSuccess(bean: TransDetailBean)


    }

    /**
     * Binds to View through BasePresent's type parameter.
     */
    abstract class Present : BasePresent<View>() {

        abstract fun getDynamicList(p: Int, filter: Map<String, Any>)

        abstract fun commentDynamic(id: String, content: String)

        abstract fun dynamicCollection(commentid: String)

        abstract fun myDynamicLike(commentid: String)

        abstract fun noLikeDynamic(id: String)

        abstract fun delDynamic(id: String)

        abstract fun setGreetNums()

        abstract fun reportDynamic(id: String)

        abstract fun getTransDetail(uid: Int)

    }
}
