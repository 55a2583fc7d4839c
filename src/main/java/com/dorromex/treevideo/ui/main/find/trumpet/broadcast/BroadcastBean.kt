package com.dorromex.treevideo.ui.main.find.trumpet.broadcast

import java.io.Serializable

/**
 * A bean that never has type set shows highlighted, because type starts at 1.
 */
class BroadcastBean : Serializable {
    var bro_id = 0
    var uid = 0
    var nickname = ""
    var content = ""
    // type 1 is shown with highlighted content
    var type = 1
    var add_time = ""

}
