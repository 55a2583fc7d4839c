/*
 * Pairs the screen's callbacks with the presenter's requests. getData loads one page and answers
 * through getDataSuccess. dynamicDislike removes items by comma-separated ids and answers through
 * onDynamicDislikeSuccess.
 */
package com.dorromex.treevideo.ui.main.mine.mycollect2

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView
import com.dorromex.treevideo.ui.main.home.userdetail.allvideo.AllVideoBean

class MyCollect2Contract {

    interface View : BaseView{
        fun getDataSuccess(bean: AllVideoBean)
        fun onDynamicDislikeSuccess(info: String)
    }

    abstract class Present : BasePresent<View>(){
        abstract fun getData(p: Int)
        abstract fun dynamicDislike(ids: String)
    }
}
