/*
 * Pairs the view callback that receives a loaded UserInfoBean with the presenter request that
 * fetches it by chat username.
 */
package com.dorromex.treevideo.ui.huanxin.userset

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView
import com.dorromex.treevideo.ui.account.UserInfoBean

class UserSettingContract {
    interface View:BaseView {
        fun onUserInfoSuccess(bean: UserInfoBean)
    }
    abstract class Present:BasePresent<View>(){
        abstract fun getUserInfo(emchat_username:String)
    }
}
