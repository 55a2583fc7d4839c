/*
 * Pairs the presenter and view for the plan screen. The presenter loads plans by tier type and
 * places orders by plan id and pay type, and the view receives the plan list, an Alipay order
 * string or a WeChat order map.
 */
package com.dorromex.treevideo.ui.main.mine.member.dredge

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class DredgeContract {

    abstract class Present : BasePresent<View>() {
        abstract fun getData(type: Int)
        abstract fun joinMemberByAlipay(id: Int, pay_type: Int) //开通会员（支付宝）
        abstract fun joinMemberByWechat(id: Int, pay_type: Int) //开通会员（微信）
    }

    interface View : BaseView {
        fun getDataSuccess(list: List<DredgeBean>)//获取充值金额列表(成功)
        fun joinMemeberByAlipaySuccess(msg: String) //开通会员（支付宝）（成功）
        fun joinMemeberByWechatSuccess(map: Map<String, String>) //开通会员（微信）（成功）
    }
}
