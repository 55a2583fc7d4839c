/*
 * Holds the membership centre record that Gson fills in MemberPresent.getData. Numbers default to
 * 0 and vip_time_end to an empty string when the JSON leaves them out.
 */
package com.dorromex.treevideo.ui.main.mine.member

import java.io.Serializable

class MemberBean : Serializable {
    var svip_benefits: VipInfo? = null
    var vip_benefits: VipInfo? = null
    var level: Int = 0
    var vip_time_end: String = ""
    var now_vipkefu: Int = 0
    var total_days: Int = 0
    var completed_days: Int = 0
    var upgrade_days: Int = 0
    var level_num: Int = 0


    class SvipInfo {
        var greet_nums: Int = 0
        var chat_record: Int = 0
        var vipkefu: Int = 0
    }

    class VipInfo {
        var greet_nums: Int = 0
        var chat_record: Int = 0
        var vipkefu: Int = 0
    }
}
