package com.dorromex.treevideo.ui.main.addfriend.newfriends

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class NewFriendContract {
    interface View : BaseView {
        /**
         * Receives one page of applications, as asked for with p.
         */
        fun onApplyListSuccess(list: List<NewFriendBean>)
        /**
         * status is the value sent to doApply, so the view knows which action went through.
         */
        fun doApplySuccess(msg: String, status: Int)
    }

    abstract class Present : BasePresent<View>() {

        /**
         * group_id	必须		int		群ID
         * p	非	必须		请求分页
         */
        abstract fun getApplyList(group_id: Int, p: Int)

        /**
         * apply_id	必须		int		申请记录ID
         * status	必须		int		状态，1通过 2拒绝
         */
        abstract fun doApply(apply_id: String, status: Int)
    }
}
