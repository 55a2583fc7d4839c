/*
 * Online-recharge reply: description text, two contact values for the all-recharge dialog and the
 * selectable recharge options.
 */
package com.dorromex.treevideo.ui.main.home.phone.online

class OnlineBean {

    var desc : String = ""
    var site_wx : String = ""
    var site_tel : String = ""
    var list: ArrayList<OnlineItemBean> =ArrayList()

    class OnlineItemBean {
        var id: Int = 0
        var recharge_num : Float = 0f
        var price: Float= 0f
        var ischecked = false
    }
}
