/*
 * Serializable account profile record whose fields are all public mutable properties with
 * defaults, so a new instance is complete before any value is set. Scalar fields start at zero or
 * an empty string, the lists start empty, and the nested CustomBean and BenefitsBean parts start
 * null, so readers must null-check them.
 */
package com.dorromex.treevideo.ui.account

import java.io.Serializable

class UserInfoBean : Serializable {
    var attention_nums: Int = 0
    /**
     * Nullable, unlike most fields here; it stays null until assigned, so callers need a null
     * check.
     */
    var attributes: CustomBean? = null
    var fan_nums: Int = 0
    var avatar = ""
    var nickname = ""
    var sex: Int = 0
    var y_id = ""
    var mobile = ""
    var token = ""
    var status = ""
    var age: Int = 0
    var birth = ""
    var now_money: String = ""
    var realname: String = ""
    var level_num: Int = 0
    var idcard: String = ""
    var idimgzm: String = ""
    var idimgfm: String = ""
    var constellation_name: String = ""
    var apply_status: Int = 0
    /**
     * Starts as an empty mutable list rather than null, so it can be iterated without a check.
     */
    var album: ArrayList<String> = arrayListOf()
    var area: String = ""
    var cityid: String = ""
    var profession: String = ""
    /**
     * Defaults to 1, not 0 like most other Int fields.
     */
    var emotion: Int = 1
    var hobby: ArrayList<CustomBean> = arrayListOf()
    var uid: Int = 0
    var emchat_username =""
    var emchat_password = ""
    var bgimg: String =  ""

    var education: CustomBean?=null
    var orientation: CustomBean?=null
    var income: CustomBean?=null

    var signature: String = ""
    var invitation_code: String = ""
    var qr: String = ""
    var desc: String = ""
    var is_task: Int = 0
    var pid: Int = 0
    var constellation: Int = 0
    var online_status: String = ""
    var integral: String = ""
    var source: String = ""
    var level: Int = 0
    var translation: Int = 0
    var member_benefits: BenefitsBean? = null
    var friend_nums: Int = 0
    var group_nums: Int = 0
    var vip_time_end: String = ""
    var completed_days: Int = 0
    var total_days: Int = 0
    /**
     * Defaults to 3 rather than 0.
     */
    var translatorapplystatus: Int = 3
    var country: String = ""
    var province: String = ""
    var city: String = ""
    var sign_num: String = ""
    var countryname: String = ""
    var cityname: String = ""
    var diamond_amount: Int = 0
    var is_credit: Int = 0
    var is_contract: Int = 0
    var is_position: Int = 0
    var is_verify: Int = 0
    var view_purview: Int = 0
    var message_push: Int = 0
    var system_notice: Int = 0
    var golden_horn: Int = 0
    var silver_horn: Int = 0
}
