/*
 * Pairs the tree-list view callbacks with an abstract presenter that loads one page of a user's
 * videos by uid and deletes one entry by id.
 */
package com.dorromex.treevideo.ui.main.mine.mytree

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView
import com.dorromex.treevideo.ui.main.home.userdetail.allvideo.AllVideoBean

class MyTreeContract {

    interface View : BaseView{
        fun getDataSuccess(bean: AllVideoBean)

        fun onDelDynamicSuccess(info: String)
    }

    abstract class Present : BasePresent<View>(){

        abstract fun getData(p: Int, uid: String)

        abstract fun delDynamic(id: String)
    }
}
