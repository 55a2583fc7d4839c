/*
 * Holds one medal's details as parsed from the server. is_obtain is 1 once the medal has been
 * obtained.
 */
package com.dorromex.treevideo.ui.main.mine.medalwall.medaldetail

class MedalDetailBean {
    var medal_id: Int = 0
    var medal_name: String? = null
    var content: String? = null
    var medal_img: String? = null
    var is_obtain: Int = 0

    var obtain_date: String? = null
}
