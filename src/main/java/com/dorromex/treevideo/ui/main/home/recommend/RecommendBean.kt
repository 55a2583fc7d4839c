package com.dorromex.treevideo.ui.main.home.recommend

import java.io.Serializable

/**
 * 推荐 bean
 */
class RecommendBean : Serializable {
    /**
     * id:任务id/pid
     *uid：用户id
     *
     * avatar：用户头像
     *nickname：用户昵称
     * sex：1/2
     * emchat_username：环信用户名
     * type：0询价 1招聘 2长期雇佣
     * status：1待审核 2筛选中 3待面试 4已拒绝 5待支付 6进行中 7已完成
     * pay_status：0待支付 1已支付
     * complaint_status：0未投诉 1审核中 2投诉成功（已退款） 3投诉失败
     * content：内容
     * add_time：发布时间
     * task_time：起止时间
     * money：金额
     *  images：图片
     * sign_user_id：长期雇佣签约用户id
     * type_name：兼职类型
     * pay_type：支付类型：1平台账户余额 2对方衣蛾账户余额 3第三方
     *confirm_time：确认报价/聘用时间
     * success_time：兼职成功时间
     * reject_time：拒绝时间
     *lat：纬度
     *lng：经度
     * order_sn：订单号
     * pay_time：支付时间
     * sign_status：签约状态：1已同意 2对方待同意 3同意失败
     *sign_time：签约时间
     * reject_reason：拒绝原因
     *sign_reason：签约失败原因
     *complaint_reason：投诉失败原因
     *title：标题
     *image：封面图片
     *source：来源
     *read_num：浏览量
     * comments_num：评论量
     */
    var id = 0
    var article_id = 0
    var uid = 0
    var avatar: String = ""
    var nickname: String = ""
    var sex = 1
    var emchat_username: String = ""
    /**
     * Per the doc: 0 inquiry, 1 recruitment, 2 long-term hire. The default is 1.
     */
    var type = 1
    /**
     * Ranges 1 to 7, from pending review (1) to completed (7), per the doc above.
     */
    var status = 1
    var pay_status = 0
    var complaint_status = 0
    var content: String = ""
    var add_time: String = ""
    var task_time: String = ""
    var money: String = ""
    /**
     * Defaults to an empty list, so the grid shows no cells. The same list is handed to the grid
     * and to the preview.
     */
    var images = ArrayList<String>()
    var sign_user_id: String = ""
    var type_name: String = ""
    var pay_type = 1
    var confirm_time: String = ""
    var success_time: String = ""
    var reject_time: String = ""
    var lat: String = ""
    var lng: String = ""
    var order_sn: String = ""
    var pay_time: String = ""
    /**
     * The default 2 means waiting for the other side to agree, per the doc.
     */
    var sign_status = 2
    var sign_time: String = ""
    var reject_reason: String = ""
    var sign_reason: String = ""
    var complaint_reason: String = ""
    var title: String = ""
    var image: String = ""
    var source: String = ""
    var read_num: String = ""
    var comments_num: String = ""
}
