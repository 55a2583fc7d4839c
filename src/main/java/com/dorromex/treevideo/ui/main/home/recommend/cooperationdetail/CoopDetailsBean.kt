/*
 * Holds one cooperation demand's details as mutable fields with empty or zero defaults; the
 * presenter fills it by JSON conversion and the activity reads it.
 */
package com.dorromex.treevideo.ui.main.home.recommend.cooperationdetail

class CoopDetailsBean {

    var demand_id: Int = 0

    var uid: Int = 0

    var avatar: String = ""

    var nickname: String = ""

    var title: String = ""

    var images: ArrayList<String> = ArrayList()

    var video_url: String = ""

    var content: String = ""

    var read_num: String = ""

    var wx: String = ""

    var qq: String = ""

    var zalo: String = ""

    var add_time: String = ""


}
