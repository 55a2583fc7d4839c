/*
 * Pairs the membership view with its presenter. getData feeds getDataSuccess, getVipDataList feeds
 * onGetVipDataListSuccess, and vipPay feeds onVipPaySuccess with the server's message.
 */
package com.dorromex.treevideo.ui.main.mine.member

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView
import com.dorromex.treevideo.ui.main.mine.share.convertvip.ConvertVipBean

class MemberContract {
    interface View : BaseView {
        fun getDataSuccess(bean: MemberBean)
        fun onGetVipDataListSuccess(list: List<ConvertVipBean>)
        fun onVipPaySuccess(msg: String)
    }

    abstract class Present : BasePresent<MemberContract.View>() {
        abstract fun getData()
        abstract fun getVipDataList(type: Int)
        abstract fun vipPay(id: String)
    }
}
