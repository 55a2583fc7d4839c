/*
 * Declares the releasecoop contract. A Present takes seven text fields through releaseCoop, and
 * the View receives a message back through releaseSuccess or releaseFail.
 */
package com.dorromex.treevideo.ui.main.home.releasecoop

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class ReleaseCoopContract {

    interface View : BaseView {
        fun releaseSuccess(msg: String)

        fun releaseFail(msg: String)
    }

    abstract class Present : BasePresent<ReleaseCoopContract.View>() {
        abstract fun releaseCoop(
            title: String,
            content: String,
            images: String,
            video_url: String,
            wx: String,
            qq: String,
            zalo: String
        )
    }

}
