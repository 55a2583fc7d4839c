/*
 * Holds card-purchase data: a description plus CardList entries, each with an id, price, amount,
 * day count and selection flag.
 */
package com.dorromex.treevideo.ui.main.home.phone

import java.util.ArrayList

class BuyCardBean {

    var desc: String = ""
    var list: ArrayList<CardList> = arrayListOf()

    class CardList {

        var id: Int = 0
        var price: String = ""
        var nums: Float = 0f
        var day_nums: Int = 0
        var ischecked: Boolean = false
    }
}
