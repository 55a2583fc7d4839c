/*
 * Presenter for the reply screen; getData stores the requested page number under key p in a
 * parameter map.
 */
package com.dorromex.treevideo.ui.main.find.reply

import java.util.HashMap

class ReplyPresent: ReplyContract.Present() {
    override fun getData(p: Int) {
        val params = HashMap<String,Int>().apply {
            put("p",p)
        }

    }

}
