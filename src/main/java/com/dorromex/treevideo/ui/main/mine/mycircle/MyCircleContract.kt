/*
 * Declares the view callbacks and presenter calls for the circle feed: paged loading and liking a
 * post.
 */
package com.dorromex.treevideo.ui.main.mine.mycircle

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView
import com.dorromex.treevideo.ui.main.home.userdetail.alldynamic.AllDynamicBean

class MyCircleContract {
  interface View : BaseView {
    fun getDataListSuccess(bean: AllDynamicBean)
    fun onMyDynamicLike(info: String)

  }

  abstract class Present : BasePresent<View>() {
    /**
     * p is the 1-based page number.
     */
    abstract fun getData(p: Int)
    abstract fun myDynamicLike(commentid: String)
  }
}
