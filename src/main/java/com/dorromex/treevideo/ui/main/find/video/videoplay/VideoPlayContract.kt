/*
 * Declares the contract for the video-list player: Present asks for a video list, a user's video
 * list, the current user's collected videos or the deletion of a dynamic, and View gets back the
 * list, the UserVideoBean or the server's message.
 */
package com.dorromex.treevideo.ui.main.find.video.videoplay

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView
import com.dorromex.treevideo.ui.main.find.video.VideoBean
import com.dorromex.treevideo.ui.main.home.userdetail.userinfo.uservideo.UserVideoBean

class VideoPlayContract {

    interface View : BaseView {

        fun getDataListSuccess(list: List<VideoBean>)

        fun getUserDataListSuccess(bean: UserVideoBean)

        fun onDelMyDynamic(info: String)
    }

    abstract class Present : BasePresent<View>() {

        abstract fun getVideoList(uid: Int, p: Int)

        abstract fun getUserVideoList(uid: Int, p: Int)

        abstract fun getMyCollectVideoList(p: Int)

        abstract fun delMyDynamic(commentid: String)

    }
}
