/*
 * Plays a single video whose URL comes from the fragment's "URL" argument, using the txv_video
 * player view. initAll loads the thumbnail from that same URL and sets up the player. loadData
 * starts playback on the first load, and the lifecycle and visibility hooks resume, pause or
 * release Jzvd's playback. The VideoPlayContract.View callbacks are implemented but do nothing.
 */
package com.dorromex.treevideo.ui.main.find.video.videoplay

import android.content.Context
import android.view.View

import cn.jzvd.Jzvd

import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseLazyFragment
import com.dorromex.treevideo.ui.main.find.video.VideoBean
import com.dorromex.treevideo.ui.main.find.video.videoutil.MyVideoPlayer
import com.dorromex.treevideo.ui.main.home.userdetail.userinfo.uservideo.UserVideoBean
import com.dorromex.treevideo.utils.ImageLoader
import kotlinx.android.synthetic.main.fm_video.*

class VideoPlayGsyFragment : BaseLazyFragment<VideoPlayContract.Present>(), VideoPlayContract.View {

    private var url: String? = null

    override fun initAll() {
        url = arguments?.getString("URL")
        // The thumbnail is loaded from the video URL itself, since no separate image URL is
        // passed.
        ImageLoader.loadImage(mContext,(txv_video as MyVideoPlayer).thumbImageView,url)
        (txv_video as MyVideoPlayer).rl_touch_help.visibility = View.GONE
        (txv_video as MyVideoPlayer).setUp(url, url)
    }

    override fun onResume() {
        super.onResume()
        Jzvd.goOnPlayOnResume()
    }

    override fun onPause() {
        super.onPause()
        Jzvd.goOnPlayOnPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releasing all videos on destroy frees the player when the fragment goes away.
        Jzvd.releaseAllVideos()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility hints can arrive before the layout is inflated, and then the synthetic
        // txv_video is null, so nothing is done.
        if (txv_video == null) {
            return
        }
        if (isVisibleToUser) {
            Jzvd.goOnPlayOnResume()
        } else {
            Jzvd.goOnPlayOnPause()
        }
    }

    override fun getDataListSuccess(list: List<VideoBean>) {

    }

    override fun getUserDataListSuccess(bean: UserVideoBean) {

    }

    override fun onDelMyDynamic(info: String) {

    }

    override fun onEmpty() {
    }

    override fun onError() {
    }

    override fun setListener() {

    }

    override fun getContext(): Context {
            return mContext
        }

    override fun getLayoutRes(): Int {
        return R.layout.fm_video
    }

    override fun loadData(isInit: Boolean) {
        // Playback starts only when isInit is true, so later loads do not restart the video.
        if (isInit)
            getData()
    }

    fun getData() {
        (txv_video as MyVideoPlayer).startVideo()
    }

    override fun getMPresenter(): VideoPlayContract.Present {
        val present = VideoPlayPresent()
        present.attachView(this)
        return present
    }

    override fun processLogic() {

    }
}
