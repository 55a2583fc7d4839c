/*
 * Holds the parsed reply: a description text plus entries whose is_tel flag marks a dialable
 * number.
 */
package com.dorromex.treevideo.ui.main.mine.myneed

import java.io.Serializable
import java.util.ArrayList

class MyNeedBean:Serializable{
    var desc=""
    var list=ArrayList<NeedBean>()
    class NeedBean {
        var title = ""
        var number = ""
        var is_tel=0
    }
}
