/*
 * Declares what the profile screen and its presenter exchange. Plan lists are fetched by an
 * integer type, a purchase is made by plan id and reports a message, and the current user's
 * profile is loaded.
 */
package com.dorromex.treevideo.ui.main.mine

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView
import com.dorromex.treevideo.ui.account.UserInfoBean
import com.dorromex.treevideo.ui.main.mine.share.convertvip.ConvertVipBean

class MineContract {
    interface View : BaseView {
        fun onGetVipDataListSuccess(list: List<ConvertVipBean>)
        fun onVipPaySuccess(msg: String)
        fun onUserInfoSuccess(bean: UserInfoBean)
    }

    abstract class Present : BasePresent<MineContract.View>() {
        abstract fun getVipDataList(type: Int)
        abstract fun vipPay(id: String)
        abstract fun getUserInfo()

    }
}
