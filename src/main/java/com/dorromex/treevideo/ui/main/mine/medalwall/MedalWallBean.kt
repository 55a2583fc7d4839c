/*
 * Holds the medal wall response: the user's medal count and an optional list of medals, each
 * unlocked when is_obtain is 1.
 */
package com.dorromex.treevideo.ui.main.mine.medalwall

import java.io.Serializable

class MedalWallBean:Serializable {

    /**
     * 当前用户获得的勋章数量
     */
    var medal_num:Int=0
    var list: List<ListBean>? = null

    class ListBean {
        var medal_id: Int = 0
        var medal_name: String? = null
        var medal_img: String? = null
        var is_obtain: Int = 0
        var obtain_date: String? = null
    }
}
