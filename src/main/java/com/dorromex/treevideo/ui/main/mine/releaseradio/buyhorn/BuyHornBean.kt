/*
 * Holds one horn list response: display and replacement times in seconds, plus the bundles that
 * can be bought.
 */
package com.dorromex.treevideo.ui.main.mine.releaseradio.buyhorn

import java.io.Serializable

class BuyHornBean :Serializable{
    var show_time = 0
    var topoff_time = 0
    var list:ArrayList<HornItem> = arrayListOf()
class HornItem
{
    var horn_id=0
    var horn_num=0
    var diamond_price=0
    var isChecked=false
}
}
