/*
 * Pairs a view that receives one parsed page of videos with a presenter that requests a user's
 * videos by uid and page number.
 */
package com.dorromex.treevideo.ui.main.home.userdetail.userinfo.uservideo

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class UserVideoContract {
    interface View : BaseView {
       fun getDataListSuccess(bean: UserVideoBean)
    }

    /**
     * function  个人信息页用户视频Contract
     */
    abstract class Present : BasePresent<View>() {
        abstract fun getVideoList(uid:Int,p:Int)
    }
}
