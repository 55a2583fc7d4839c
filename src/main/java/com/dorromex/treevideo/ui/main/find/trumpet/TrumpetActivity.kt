/*
 * Shows a two-tab screen in which two text views act as tab buttons over a ViewPager holding
 * BroadcastFragment and NoticeFragment. Tapping a tab moves the pager and restyles both tabs.
 * Swiping triggers onPageSelected, which applies the same styles, so the tabs follow the pager
 * either way. The presenter declares no calls, and the error, empty and load hooks are left
 * without actions.
 */
package com.dorromex.treevideo.ui.main.find.trumpet

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager

import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.ui.main.find.trumpet.broadcast.BroadcastFragment
import com.dorromex.treevideo.ui.main.find.trumpet.notice.NoticeFragment
import com.dorromex.treevideo.widget.CustomFragmentPagerAdapter

import kotlinx.android.synthetic.main.activity_trumpet.*

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColor

class TrumpetActivity : BaseActivity<TrumpetContract.Present>(), TrumpetContract.View {

    override fun getLayoutRes(): Int {
        return R.layout.activity_trumpet
    }

    override fun getMPresenter(): TrumpetContract.Present {
        return TrumpetrPresent().apply {
            attachView(this@TrumpetActivity)
        }
    }

    override fun getContext(): Context {
        return mContext
    }

    override fun initLogic() {
        iv_back.setOnClickListener {
            finish()
        }
        // Styles the tabs for page 0, the pager's first page, before the pager is set up; only the
        // two tab views are touched here.
        setItemPage(0)
        tv_new_activity.setOnClickListener {
            viewPage.setCurrentItem(0,true)
            setItemPage(0)
        }
        tv_old_activity.setOnClickListener {
            // onPageSelected runs setItemPage(1) again once the page changes, and it applies the
            // same style.
            viewPage.setCurrentItem(1,true)
            setItemPage(1)
        }
        fragments = arrayOf(BroadcastFragment(), NoticeFragment())
        adapter = CustomFragmentPagerAdapter(fragments, supportFragmentManager)
        viewPage.adapter = adapter
        // A limit of 2 keeps both fragments' pages alive while the other one is shown.
        viewPage.offscreenPageLimit = 2
        viewPage.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                setItemPage(position)

            }

        })
    }

    override fun setListener() {
    }

    override fun processLogic() {
    }

    override fun onEmpty() {
    }

    override fun onError() {
    }

    /**
     * Position 1 gives the old tab the main-colour right-half background with white text and the
     * new tab a white background with main-colour text; position 0 does the reverse, and any other
     * value leaves both unchanged.
     */
    private fun setItemPage(position: Int) {
        when (position) {
            0 -> {
                tv_new_activity.backgroundResource = R.drawable.bg_round_main_left_half
                tv_new_activity.textColor = ContextCompat.getColor(mContext, R.color.white)
                tv_old_activity.backgroundResource = R.drawable.bg_round_white_right_half
                tv_old_activity.textColor = ContextCompat.getColor(mContext, R.color.color_main)

            }
            1 -> {
                tv_new_activity.backgroundResource = R.drawable.bg_round_white_left_half
                tv_new_activity.textColor = ContextCompat.getColor(mContext, R.color.color_main)
                tv_old_activity.backgroundResource = R.drawable.bg_round_main_right_half
                tv_old_activity.textColor = ContextCompat.getColor(mContext, R.color.white)
            }

        }
    }


    /**
     * Assigned in initLogic; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: CustomFragmentPagerAdapter
    private lateinit var fragments: Array<Fragment>

}
