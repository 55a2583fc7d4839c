/*
 * Pairs like_num with its LikeItemBean entries, the list defaulting to empty.
 */
package com.dorromex.treevideo.ui.main.find.dynamic

import java.util.ArrayList

class LikeBean {
    var like_num: Int = 0
    var like_list: ArrayList<LikeItemBean> = arrayListOf()


}
