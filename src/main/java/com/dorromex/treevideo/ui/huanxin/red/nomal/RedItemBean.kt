package com.dorromex.treevideo.ui.huanxin.red.nomal

/**
 * A preset amount of a video red packet: its id and price; ischecked marks the picked one.
 */
class RedItemBean {
    var id: Int = 0
    var price: String = ""
    var ischecked: Boolean = false
}
