/*
 * Declares the view and presenter pair for the order payment screen. The presenter's calls start a
 * balance release, an Alipay or WeChat payment for a task release, or a plain order payment. The
 * view receives an Alipay order string, a WeChat payment bean or a release result.
 */
package com.dorromex.treevideo.ui.main.find.dynamic.realgift.pay

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView
import com.dorromex.treevideo.ui.main.mine.mywallet.recharge.WechatBean

class OrderPayContract {
    interface View : BaseView {
        fun releaseTaskSuccess(msg: String)
        fun payOrderByAlipaySuccess(msg: String)
        fun payOrderSuccess(bean:WechatBean)
    }

    abstract class Present : BasePresent<View>() {
        /**
         * The activity passes the task type id as type, the price as money and the selected method
         * as pay_type.
         */
        abstract fun releaseTask(type: String, content: String, task_time: String, money: String, images: String, pay_type:Int)
        abstract fun releaseTaskByAlipay(type: String, content: String, task_time: String, money: String, images: String, pay_type:Int)
        abstract fun payOrderByAlipay(pay_type:Int, order_id: String)
        abstract fun releaseTaskByWechat(type: String, content: String, task_time: String, money: String, images: String, pay_type:Int)
        abstract fun payOrderByWechat(pay_type:Int, order_id: String)
    }
}
