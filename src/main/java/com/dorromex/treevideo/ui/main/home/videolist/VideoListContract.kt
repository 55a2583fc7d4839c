/*
 * Pairs the feed presenter's requests with the view callbacks that answer them: banner,
 * recommended, followed or one user's videos, and deleting a video. The presenter is expected to
 * report each result through the matching View method.
 */
package com.dorromex.treevideo.ui.main.home.videolist

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView
import com.dorromex.treevideo.ui.main.find.video.VideoBean
import com.dorromex.treevideo.ui.main.home.userdetail.userinfo.uservideo.UserVideoBean

/**
 * The video feed: the notice banner, the recommended, followed or one user's videos, and deleting
 * one's own video.
 */
class VideoListContract {

    interface View : BaseView {
        fun onBannerListSuccess(list: List<VideoBannerBean>)
        fun getDataListSuccess(list: List<VideoBean>)
        /**
         * One user's videos come back as a UserVideoBean, not as a list of VideoBean.
         */
        fun getUserDataListSuccess(bean: UserVideoBean)
        fun onDelMyDynamic(info: String)
    }

    abstract class Present : BasePresent<View>() {
        abstract fun getBannerList()
        abstract fun getVideoList(uid: Int, p: Int)
        abstract fun getFollowVideoList(uid: Int, p: Int)
        abstract fun getUserVideoList(uid: Int, p: Int)
        abstract fun delMyDynamic(commentid: String)
    }
}
