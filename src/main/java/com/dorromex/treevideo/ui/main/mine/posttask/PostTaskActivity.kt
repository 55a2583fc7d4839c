/*
 * Shows the user's posted tasks as seven tabs over a ViewPager, and each tab is a
 * PostTaskItemFragment built with its own status value. initLogic sets up the title bar, the
 * fragments, the adapter and the tab strip in that order, because the adapter needs the fragment
 * array and the tab strip needs the adapter. Each request for the presenter creates a new one and
 * attaches it to this view.
 */
package com.dorromex.treevideo.ui.main.mine.posttask

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.ui.main.mine.posttask.fragment.PostTaskItemFragment
import com.dorromex.treevideo.ui.main.find.dynamic.releasetask.ReleaseTaskActivity
import com.dorromex.treevideo.widget.CustomFragmentPagerAdapter
import org.jetbrains.anko.startActivity
import kotlinx.android.synthetic.main.activity_post_task.*

class PostTaskActivity : BaseActivity<PostTaskContract.Presenter>(),PostTaskContract.View {


    override fun getContext(): Context {
        return mContext
    }

    override fun initLogic() {

        tv_title.text="发布的任务"

        iv_back.setOnClickListener {
            finish()
        }
        tv_right.setOnClickListener { startActivity<ReleaseTaskActivity>("taskType" to 0) }

        // Titles pair with fragments by index, so both arrays must keep the same length and order;
        // for example, the last tab, 失败, shows the fragment built with 8.
        val titles = arrayOf("全部", "待审核","待接单","已接单","待确认","已完成","失败")

        fragments = arrayOf<Fragment>(
                PostTaskItemFragment.getInstance(-1),
                PostTaskItemFragment.getInstance(0),
                PostTaskItemFragment.getInstance(1),
                PostTaskItemFragment.getInstance(2),
                PostTaskItemFragment.getInstance(3),
                PostTaskItemFragment.getInstance(4),
                PostTaskItemFragment.getInstance(8)

        )

        adapter = CustomFragmentPagerAdapter(fragments!!, supportFragmentManager)
        viewPager.adapter=adapter
        // With seven pages, a limit of seven keeps every fragment alive once it has been created.
        viewPager.offscreenPageLimit=7

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // refresh the page that became visible
                if (!fragments.isNullOrEmpty()){
                    // position indexes the same array the adapter was built from, so it matches
                    // the page now shown.
                    fragments!![position].onResume()
                }
            }

        })

        tabLayout.setViewPager(viewPager,titles)

    }

    override fun processLogic() {

    }

    override fun setListener() {

    }

    override fun onEmpty() {

    }

    override fun onError() {

    }

    override fun getMPresenter(): PostTaskContract.Presenter {
        val postTaskPresenter=PostTaskPresenter()
        postTaskPresenter.attachView(this)
        return postTaskPresenter
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_post_task
    }

    // Set in initLogic; the lateinit adapter below is also assigned there and must not be read
    // before that.
    private var fragments: Array<Fragment>?=null

    private lateinit var adapter: CustomFragmentPagerAdapter

}
