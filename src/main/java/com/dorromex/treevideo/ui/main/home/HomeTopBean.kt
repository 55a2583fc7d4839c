/*
 * Holds a category id, title and background image, defaulting to zero or empty.
 */
package com.dorromex.treevideo.ui.main.home

class HomeTopBean {
    var cate_id: Int = 0
    var title: String = ""
    var bg_img: String = ""
}
