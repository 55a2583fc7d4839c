package com.dorromex.treevideo.ui.main.mine.myorder

import java.io.Serializable

/**
 * A translation order as the order lists, the detail, complaints and comments read it. Serializable
 * so the comment screen gets it as the "bean" extra.
 */
class ContentBean : Serializable {
    var id: Int = 0
    // the translator (service user) and the customer
    var suid: Int = 0
    var uid: Int = 0
    // 1 ordered, 2 in service, 3 finished, 4 cancelled, 5 refunded
    var order_status: Int = 0
    // 1 while the order can still be cancelled
    var cancel: Int = 0
    // complaint state: 0 none, 1 filed, 2 upheld, 3 rejected, 4 refunded
    var ss_status: Int = 0
    // 1 once the customer has rated the translator
    var pl_status: Int = 0
    // the translator's grade, 0 none, 1-4 C-S
    var level: Int = 0
    var nickname: String = ""
    var avatar: String = ""
    var username: String = ""
    var mobile: String = ""
    var address: String = ""
    var industry: String = ""
    var type: String = ""
    var w_time: String = ""
    var e_time: String = ""
    var add_time: String = ""
    var money: String = ""
    var day_nums: Int = 0
}
