/*
 * Links the invitation screen to its presenter: once the presenter's getShareData has loaded a
 * ShareBean, the view receives it.
 */
package com.dorromex.treevideo.ui.main.mine.myinvitation

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView
import com.dorromex.treevideo.ui.main.mine.share.ShareBean

class MyInvitationContract {
    interface View : BaseView {
        /**
         * 获取分享内容
         */
        fun getShareDataSuccess(bean: ShareBean)
    }

    abstract class Presenter : BasePresent<View>() {

        /**
         * 获取分享内容
         */
        abstract fun getShareData()

    }
}
