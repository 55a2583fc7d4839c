/*
 * Holds one sign-log response: the contract id, today's flag, both counts, contract details, and
 * the entries whose dates become calendar marks.
 */
package com.dorromex.treevideo.ui.main.home.userdetail.signcalendar

class SignCalendarBean {
    var id :Int = 0
    var is_sign : Int = 0
    var sign_num : Int = 0  //连续签到次数
    var total_sign : Int = 0  //总签到数量
    var contract_name:String = ""
    var add_time:String = ""
    var days:String = ""
    var list : ArrayList<itemBean> = ArrayList()

     class itemBean {
        var id :Int = 0
        var add_time : String = ""
    }
}
