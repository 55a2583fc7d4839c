/*
 * Pairs the video list screen with its presenter: getVideoList takes a page number, and results
 * come back through getDataListSuccess or the view's onError.
 */
package com.dorromex.treevideo.ui.main.find.video

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class VideoContract {

    interface View : BaseView {
        fun getDataListSuccess(list: List<VideoBean>)
    }

    abstract class Present : BasePresent<View>() {
        abstract fun getVideoList(p: Int)
    }
}
