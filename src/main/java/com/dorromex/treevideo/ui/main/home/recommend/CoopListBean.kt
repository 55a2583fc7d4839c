package com.dorromex.treevideo.ui.main.home.recommend

import java.io.Serializable

/**
 * 最新合作 bean
 */
class CoopListBean : Serializable {
    /**
     * demand_id:需求信息id
     * uid：用户id
     * avatar：用户头像
     * nickname：用户昵称
     * title：标题
     * content：内容
     * images：封面图片
     * read_num：浏览量
     */
    var demand_id = 0
    var uid = 0
    var avatar: String = ""
    var nickname: String = ""
    var title: String = ""
    var content: String = ""
    var images: String = ""
    /**
     * Every text field defaults to "", so a field missing from the response binds as empty text
     * instead of null.
     */
    var read_num: String = ""
}
