/*
 * Declares the share screen's contract: the view receives share data and reward messages, and the
 * presenter fetches the share code and claims rewards.
 */
package com.dorromex.treevideo.ui.main.mine.share

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class ShareContract {

    interface View : BaseView {
        fun getShareDataSuccess(bean:ShareBean)
        fun receiveRewardsSuccess(msg:String)
    }

    abstract class Present : BasePresent<View>() {
        /**
         * 获取我的分享码
         */
        abstract  fun getShareData()
        /**
         * 领取奖励
         */
        abstract fun receiveRewards()
    }
}
