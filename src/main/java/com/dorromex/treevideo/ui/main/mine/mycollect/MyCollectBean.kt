/*
 * Serializable holder for one collected item, as parsed from the collection list response.
 */
package com.dorromex.treevideo.ui.main.mine.mycollect

import java.io.Serializable

class MyCollectBean : Serializable {
    var dynamic_id = 0
    var id = 0
    var uid = 0
    var nickname = ""
    var avatar = ""
    var dynamic_content = ""
    var add_time = ""
    var dynamic_img = ""
}
