/*
 * Plays one video from the "url" extra in a GSY standard player, with an optional cover built from
 * the "thumbImage" extra. initLogic configures the player and a rotation helper, then starts
 * playback. The lifecycle overrides pause, resume and release the player. The back key first
 * rotates out of landscape before leaving the screen.
 */
package com.dorromex.treevideo.ui.main.mine.mydynamics.video

import android.content.pm.ActivityInfo
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.utils.ImageLoader
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import kotlinx.android.synthetic.main.activity_video_player.*

class VideoPlayerActivity : BaseActivity<BasePresent<*>>() {
    override fun getLayoutRes(): Int {
        return R.layout.activity_video_player
    }

    override fun getMPresenter(): BasePresent<*>? {
        return null
    }

    override fun processLogic() {
    }

    override fun setListener() {}

    // Rotation helper bound to video_player. It is null until initLogic creates it, and
    // onBackPressed reads it without a null check.
    internal var orientationUtils: OrientationUtils? = null

    override fun initLogic() {
        val url = intent.getStringExtra("url")
        val thumbImage = intent.getStringExtra("thumbImage")

        video_player.setUp(url, true, "视频")
        // TextUtils.isEmpty treats a missing extra (null) as empty, so no cover view is built in
        // that case.
        if (!TextUtils.isEmpty(thumbImage)) {
            val context= this
            val imageView = ImageView(context)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            ImageLoader.loadImage(context, imageView, thumbImage)
            video_player.setThumbImageView(imageView)
        }
        //增加title
        video_player.titleTextView.visibility = View.VISIBLE

        //设置返回键
        video_player.backButton.visibility = View.VISIBLE

        //设置旋转
        orientationUtils = OrientationUtils(this, video_player)

        //设置全屏按键功能,这是使用的是选择屏幕，而不是全屏
        video_player.fullscreenButton.setOnClickListener { orientationUtils!!.resolveByClick() }

        //是否可以滑动调整
        video_player.setIsTouchWiget(true)

        //设置返回按键功能
        video_player.backButton.setOnClickListener { onBackPressed() }

        // Playback starts last, after the cover, the rotation helper and the listeners are in
        // place.
        video_player.startPlayLogic()
    }

    override fun onPause() {
        super.onPause()
        video_player.onVideoPause()
    }

    override fun onResume() {
        super.onResume()
        video_player.onVideoResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases every video held by the library's shared manager, not just this player.
        GSYVideoManager.releaseAllVideos()
        if (orientationUtils != null)
            orientationUtils!!.releaseListener()
    }

    override fun onBackPressed() {
        //先返回正常状态
        if (orientationUtils!!.screenType == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            video_player.fullscreenButton.performClick()
            return
        }
        //清除回调
        video_player.setVideoAllCallBack(null)
        super.onBackPressed()
    }
}
