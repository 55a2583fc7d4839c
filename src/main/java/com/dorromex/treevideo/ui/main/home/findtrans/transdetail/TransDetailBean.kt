/*
 * Holds one person's profile as fields, which the presenter fills by parsing server JSON and the
 * activity reads into its views. Being Serializable lets the activity pass it whole to
 * InputTransActivity as an intent extra.
 */
package com.dorromex.treevideo.ui.main.home.findtrans.transdetail

import java.io.Serializable

class TransDetailBean : Serializable {

    var id: Int = 0
    var uid: Int = 0
    var order_num: Int = 0
    var realname: String = ""
    //1男2女
    var sex: Int = 1
    var age: Int = 0
    var native: String = ""
    var study_time: String = ""
    var industry: String = ""
    var residence: String = ""
    var familiar_places: String = ""
    var good_industry: String = ""
    /**
     * Passed to String.format for the order button's text.
     */
    var price: Float = 0.toFloat()
    var mobile: String = ""
    var zalo: String = ""
    var wx: String = ""
    var qq: String = ""
    var idcard: String = ""
    //0不可预约 1可预约
    var status: Int = 0
    //拒绝类型的ids
    var refuse_type: Int = 0
    //0未认证1C 2b 3 a 4s
    var translation: Int = 0
    var nickname: String = ""
    var avatar: String = ""
    var refuse_type_name: String = ""
    var pvnum: String = ""
}
