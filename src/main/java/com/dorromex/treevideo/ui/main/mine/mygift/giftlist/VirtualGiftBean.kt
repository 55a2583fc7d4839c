package com.dorromex.treevideo.ui.main.mine.mygift.giftlist

import java.io.Serializable

/**
 * 虚拟礼物
 */
class VirtualGiftBean : Serializable {
    /**
     * Serializable so it can be passed in a Bundle; fields default to 0 or empty, never null.
     */
    var gift_num = 0 //数量
    var order_id = 0 //订单id
    var status = 0 //状态
    var uid = 0 //用户id
    var nickname: String = "" //用户昵称
    var gift_name: String = "" //礼物名称
    var gift_img: String = "" //礼物图片
    var add_time: String = ""

}
