/*
 * Pairs each settings request the presenter performs (closing the task, signing out, changing
 * online status) with a success callback on the View, so the activity only reacts to results.
 */
package com.dorromex.treevideo.ui.main.mine.setting

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class SettingContract {
    interface View: BaseView {
        //关闭任务 成功
        fun onCloseTaskSuccess()

        //退出登录 成功
        fun onSignOutSuccess()

        //修改在线状态 成功
        fun onLineStatusSuccess(msg: String, status:Int)
    }

    abstract class Present : BasePresent<View>() {
        //关闭任务
        abstract fun closeTask()

        //退出登录
        abstract fun signOut()

        //修改在线状态
        abstract fun setOnLineStatus(status:Int)
    }
}
