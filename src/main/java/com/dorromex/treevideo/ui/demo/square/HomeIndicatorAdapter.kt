/*
 * Backs a fragment pager with a fixed fragment list and a title list that is read at the same
 * index.
 */
package com.dorromex.treevideo.ui.demo.square

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class HomeIndicatorAdapter (var fragmentManager: FragmentManager, var fragmentList: ArrayList<Fragment>, var titles: List<String>) : FragmentPagerAdapter(fragmentManager) {
    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    /**
     * The page count comes from fragmentList alone, so titles needs at least as many entries, or
     * getPageTitle throws IndexOutOfBoundsException.
     */
    override fun getCount(): Int {
        return fragmentList.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }
}
