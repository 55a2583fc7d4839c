/*
 * Holds one red packet's detail as parsed from the server: sender avatar and name, title, amounts,
 * counters and flags, plus child, the list of people who took a share. Each RedTakeList entry
 * carries its own uid, amount, time and profile.
 */
package com.dorromex.treevideo.ui.huanxin.red.reddetail

class ReadDetailBean {

    var id: Int = 0
    var uid: Int = 0

    var type: Int = 0
    var avatar: String = ""
    var nickname: String = ""
    var gift_title: String = ""
    var my_money: Float = 0f
    var left_money: Float = 0f
    var gift_money: String = ""
    var gift_num: String = ""
    var gift_type: Int = 1
    var add_time: String = ""
    var gift_link: String = ""
    var is_over: Int = 1
    /**
     * RedDetailActivity treats any value above zero as a sign that someone has taken from the
     * packet.
     */
    var yes_get_gift: Int = 0
    var no_get_gift: Int = 0

    var child: ArrayList<RedTakeList> = ArrayList()


    class RedTakeList {
        var id: Int = 0
        var uid: Int = 0
        var gift_money: String = ""
        var add_time: String = ""
        var avatar: String = ""
        var nickname: String = ""

    }
}
