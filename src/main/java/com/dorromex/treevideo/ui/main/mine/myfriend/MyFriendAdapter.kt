/*
 * Serves a fixed list of fragments and titles to a ViewPager by position. Both lists are indexed
 * the same way, so titles needs at least as many entries as fragmentList.
 */
package com.dorromex.treevideo.ui.main.mine.myfriend

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.PagerAdapter

class MyFriendAdapter(var fragmentManager: FragmentManager, var fragmentList: ArrayList<Fragment>, var titles: List<String>) : FragmentStatePagerAdapter(fragmentManager) {

    override fun getCount(): Int {
        return fragmentList.size
    }

    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]

    }

    /**
     * POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged.
     */
    override fun getItemPosition(`object`: Any): Int {
        //        在notifyDataChange时更新viewPager
        return PagerAdapter.POSITION_NONE
    }
}
