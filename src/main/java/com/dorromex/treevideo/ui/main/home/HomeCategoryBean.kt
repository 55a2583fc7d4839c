/*
 * One home category entry, with zero and empty-string defaults.
 */
package com.dorromex.treevideo.ui.main.home

class HomeCategoryBean {
    var cate_id: Int = 0
    var title: String = ""
    var bg_img: String = ""
}
