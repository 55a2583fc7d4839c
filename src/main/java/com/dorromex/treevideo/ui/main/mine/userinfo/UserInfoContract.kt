/*
 * Contract for the personal page: the presenter loads the current user's info and saves edited
 * profile fields. The view gets a parsed UserInfoBean or the server's message after a save.
 */
package com.dorromex.treevideo.ui.main.mine.userinfo

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView
import com.dorromex.treevideo.ui.account.UserInfoBean

/**
 * 个人主页
 */
class UserInfoContract {
    interface View : BaseView {
        fun onUserInfoSuccess(bean: UserInfoBean)
        fun upDateOtherSuccess(msg: String)
    }

    abstract class Present : BasePresent<View>() {
        abstract fun getUserInfo()
        /**
         * Each argument is a string; the presenter treats an empty one as not given.
         */
        abstract fun upDateOther(album: String, nickname: String, birth: String, sex: String, emotion: String, constellation: String, profession: String, signature: String)
    }
}
