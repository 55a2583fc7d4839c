/*
 * Serves fragments from a fixed array to a ViewPager, using each position as a direct array index
 * and the array length as the page count.
 */
package com.dorromex.treevideo.widget

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class CustomFragmentPagerAdapter(var mFragments: Array<Fragment>?, var fragmentManager: FragmentManager):
    FragmentPagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment = mFragments!![position]

    /**
     * Both getters assert mFragments is non-null, so a null array throws NullPointerException when
     * the pager queries it.
     */
    override fun getCount(): Int = mFragments!!.size
}
