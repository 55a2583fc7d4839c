/*
 * Shows the splash layout for 1.5 seconds with no presenter, then starts the main screen and
 * finishes itself so back does not return here.
 */
package com.dorromex.treevideo.ui.splash

import android.os.Handler
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.ui.main.MainActivity
import org.jetbrains.anko.startActivity

/**
 * Shown on every launch after the first: the splash image for a moment, then the main screen.
 */
class SplashActivity : BaseActivity<BasePresent<*>>() {

    private val handler = Handler()

    override fun getLayoutRes(): Int = R.layout.activity_splash

    override fun getMPresenter(): BasePresent<*>? = null

    override fun initLogic() {
    }

    override fun setListener() {
    }

    override fun processLogic() {
        handler.postDelayed({
            startActivity<MainActivity>()
            finish()
        }, 1500)
    }

    override fun onDestroy() {
        // Drops the pending start, so a splash closed early does not open the main screen
        // afterwards.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
