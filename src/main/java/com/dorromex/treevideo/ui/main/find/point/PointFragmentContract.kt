/*
 * Links the point card screen to its presenter: the presenter takes dislike and like requests by
 * uid and list requests by page number, and it reports results through the view callbacks.
 */
package com.dorromex.treevideo.ui.main.find.point

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class PointFragmentContract {

    interface View : BaseView{

        fun onDeleteSuccess(msg:String)

        fun onLikeSuccess(msg:String)

        fun onListSuccess(list:List<CardDataItem>)

    }

    abstract class Present : BasePresent<View>(){

        abstract fun onDelete(uid:Int)

        abstract fun onLike(uid:Int)

        abstract fun getList(p:Int)

    }

}
