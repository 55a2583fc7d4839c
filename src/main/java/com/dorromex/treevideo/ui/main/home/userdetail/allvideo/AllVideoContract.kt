/*
 * Pairs the video-list presenter, which takes a numeric uid and a page, with the view that
 * receives the parsed AllVideoBean.
 */
package com.dorromex.treevideo.ui.main.home.userdetail.allvideo

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class AllVideoContract {

    //    创建presenter 继承自BasePresent
    abstract class Present : BasePresent<View>(){

         public abstract fun getVideoList(uid:Int,p:Int)

    }

    //   创建 view 继承自baseView
    interface View : BaseView {
        //成功回调
        fun getDataListSuccess(bean: AllVideoBean)

    }
}
