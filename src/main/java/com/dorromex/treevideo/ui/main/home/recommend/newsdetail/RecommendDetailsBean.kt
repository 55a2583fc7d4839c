/*
 * Mutable holder with two integer ids and four string fields, all settable after construction.
 */
package com.dorromex.treevideo.ui.main.home.recommend.newsdetail

class RecommendDetailsBean {
    var id: Int = 0
    var uid: Int = 0
    var avatar: String = ""
    var nickname: String = ""
    var infoUrl: String = ""
    var add_time: String = ""
}
