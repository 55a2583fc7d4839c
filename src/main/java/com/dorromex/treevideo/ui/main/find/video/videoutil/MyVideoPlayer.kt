package com.dorromex.treevideo.ui.main.find.video.videoutil

import android.content.Context
import android.util.AttributeSet
import android.view.View
import cn.jzvd.JzvdStd

/**
 * The video pages' player: jzvd's standard player with a touch-help layer over it, and pause and
 * resume of the page's own video.
 */
class MyVideoPlayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : JzvdStd(context, attrs) {

    lateinit var rl_touch_help: View

    override fun init(context: Context) {
        super.init(context)
        rl_touch_help = View(context)
        rl_touch_help.visibility = View.GONE
        addView(rl_touch_help, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun onVideoResume() {
        if (state == STATE_PAUSE) {
            mediaInterface?.start()
            onStatePlaying()
        }
    }

    fun onVideoPause() {
        if (state == STATE_PLAYING) {
            mediaInterface?.pause()
            onStatePause()
        }
    }
}
