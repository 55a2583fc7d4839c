/*
 * Feeds a fixed list of already created fragments and their titles to a view pager; the page count
 * comes from the fragment list.
 */
package com.dorromex.treevideo.ui.main.find

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

@Suppress("DEPRECATION")
class HomeIndicatorAdapter(var fragmentManager: FragmentManager, var fragmentList: ArrayList<Fragment>, var titles: List<String>)
    : FragmentStatePagerAdapter(fragmentManager) {


    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getCount(): Int = fragmentList.size

    /**
     * titles is indexed by the same position, so it needs at least as many entries as
     * fragmentList.
     */
    override fun getPageTitle(position: Int): CharSequence? = titles[position]

}
