/*
 * One page of score results: pvnum is the average drawn as stars by the activity, and each list
 * entry's num is drawn by the adapter.
 */
package com.dorromex.treevideo.ui.main.home.findtrans.transdetail.socre

import java.io.Serializable

class TransScoreBean : Serializable {
    var pvnum: Float = 0f

    var list: ArrayList<ScroeItem> = arrayListOf()

    class ScroeItem {
        var id: Int = 0
        var uid: Int = 0
        var suid: Int = 0
        var info: String = ""
        var num: Int = 0

        var time: String = ""
        var avatar: String = ""
        var sex: Int = 1
        var age: Int = 1

        var nickname: String = ""
    }
}
