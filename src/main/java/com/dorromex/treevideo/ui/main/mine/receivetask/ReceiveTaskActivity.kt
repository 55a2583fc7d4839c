/*
 * Hosts a task-list screen: a ViewPager of four ReceiveTaskItemFragment pages under a titled tab
 * strip, plus a back button that finishes the activity. The presenter adds no data work, since the
 * pages are built in initLogic. Selecting a page calls that fragment's onResume so its resume
 * logic runs again.
 */
package com.dorromex.treevideo.ui.main.mine.receivetask

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager

import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.ui.main.mine.receivetask.fragment.ReceiveTaskItemFragment
import com.dorromex.treevideo.widget.CustomFragmentPagerAdapter
import kotlinx.android.synthetic.main.activity_post_task.*

/**
 * 我接受的任务
 */
class ReceiveTaskActivity : BaseActivity<ReceiveTaskContract.Presenter>(), ReceiveTaskContract.View {


    private lateinit var adapter: CustomFragmentPagerAdapter

    override fun getContext(): Context {
        return mContext
    }

    override fun onEmpty() {

    }

    override fun onError() {

    }

    override fun getMPresenter(): ReceiveTaskContract.Presenter {
        // Creates a new presenter on each call and attaches this activity as its view before
        // returning it.
        return ReceiveTaskPresenter().apply { attachView(this@ReceiveTaskActivity) }
    }

    override fun getLayoutRes(): Int {
        // Reuses the activity_post_task layout; tv_title, iv_back, viewPager and tabLayout are its
        // synthetic views.
        return R.layout.activity_post_task
    }

    override fun initLogic() {
        tv_title.text = "接受的任务"
        iv_back.setOnClickListener { finish() }

        val titles = arrayOf("全部", "已接单", "已完成", "失败")
        // Fragments pair by index with titles, since setViewPager labels page i with titles[i].
        // The arguments 2, 4 and 8 match sign_status values the item adapter styles, and -1 goes
        // with the all tab.
        fragments = arrayOf(ReceiveTaskItemFragment.getInstance(-1), ReceiveTaskItemFragment.getInstance(2), ReceiveTaskItemFragment.getInstance(4), ReceiveTaskItemFragment.getInstance(8))
        adapter = CustomFragmentPagerAdapter(fragments, supportFragmentManager)
        viewPager.adapter = adapter
        // With four pages, a limit of 3 keeps every page alive, so switching tabs does not resume
        // a fragment by itself; the listener below calls onResume directly.
        viewPager.offscreenPageLimit = 3
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                if (!(fragments == null || fragments!!.size == 0))
                    fragments!![position].onResume()
            }

        })
        tabLayout.setViewPager(viewPager, titles)
    }

    private var fragments: Array<Fragment>? = null

    override fun processLogic() {
    }

    override fun setListener() {
    }

}
