/*
 * One exchange option; id goes to vipPay, and name and price go into rows.
 */
package com.dorromex.treevideo.ui.main.mine.share.convertvip

import java.io.Serializable

class ConvertVipBean : Serializable{
    var id = 0
    var ischecked = false
    var name = ""
    var price = 1
}
