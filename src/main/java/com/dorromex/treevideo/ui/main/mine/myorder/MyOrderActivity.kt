/*
 * Sets everything up in initView: the back button, a title-bar text action reused as the
 * complaints entry, and a pager whose page count and tab labels come from the titles array.
 */
package com.dorromex.treevideo.ui.main.mine.myorder

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.view.View
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseKActivity
import com.dorromex.treevideo.ui.main.mine.myorder.complaint.ComplaintActivity
import com.dorromex.treevideo.ui.main.mine.myorder.fragment.NomalTaskFragment
import kotlinx.android.synthetic.main.activity_my_order.*
import org.jetbrains.anko.startActivity

/**
 * My translation orders, one NomalTaskFragment per order status ("index": 0 all, 1 ordered,
 * 2 in service, 3 finished, 4 cancelled); the title bar's action opens my complaints.
 */
class MyOrderActivity : BaseKActivity() {

    /**
     * A title's place in this array is the index its page's fragment receives, so reordering
     * titles changes which index each page gets.
     */
    private val titles = arrayOf("全部", "已下单", "服务中", "已完成", "已取消")

    override fun layoutId(): Int = R.layout.activity_my_order

    override fun initView() {
        iv_back.setOnClickListener { finish() }
        tv_title.text = resources.getString(R.string.myorder)
        tv_address_save.visibility = View.VISIBLE
        tv_address_save.text = resources.getString(R.string.appley)
        tv_address_save.setOnClickListener { startActivity<ComplaintActivity>() }
        view_pager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment =
                    NomalTaskFragment().apply { arguments = Bundle().apply { putInt("index", position) } }

            override fun getCount(): Int = titles.size

            override fun getPageTitle(position: Int): CharSequence = titles[position]
        }
        // Tab labels are taken from getPageTitle, that is, from titles.
        tab_layout.setupWithViewPager(view_pager)
    }

    override fun initData() {
    }
}
