/*
 * Feeds a view pager from a list of fragments and a parallel list of titles, matched by index.
 * Both lists therefore need an entry for every position the pager asks about.
 */
package com.dorromex.treevideo.ui.main.home.phone

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.PagerAdapter

/**
 * getItem hands back the stored fragment instances rather than building new ones, so edits to
 * fragmentList show only after notifyDataSetChanged.
 */
class RechargePhoneAdapter(var fragmentManager: FragmentManager, var fragmentList: ArrayList<Fragment>,
                           var titles: List<String>) : FragmentStatePagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment {
        //返回对应位置的Fragment界面
        return fragmentList[position]

    }


    override fun getCount(): Int {
        //返回fragment的界面数量
        return fragmentList.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        //返回对应位置的标题
        return titles[position]
    }

    override fun getItemPosition(`object`: Any): Int {
        // Always recreate pages when the data set changes
        return PagerAdapter.POSITION_NONE
    }
}
