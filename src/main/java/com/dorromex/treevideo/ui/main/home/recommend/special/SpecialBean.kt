/*
 * Holds one topic category from the server list. The defaults apply when a key is absent.
 */
package com.dorromex.treevideo.ui.main.home.recommend.special

class SpecialBean {

    var cate_id: Int = 0
    var title: String = ""
    var cover_img: String = ""
}
