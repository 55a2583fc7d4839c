/*
 * Feeds a vertical tab layout and a fragment pager from the same data. Each position maps to one
 * fragment in fragmentList and one GiftClassifyBean, whose name becomes both the page title and
 * the tab label. The page count comes from titles, so fragmentList must hold at least as many
 * entries as titles.
 */
package com.dorromex.treevideo.ui.main.find.dynamic.realgift

import android.content.Context
import android.graphics.Color
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import q.rorbin.verticaltablayout.adapter.TabAdapter
import q.rorbin.verticaltablayout.widget.ITabView

class GiftClassifyAdapter(var context: Context, private var fragmentManager: FragmentManager, var fragmentList: ArrayList<Fragment>, var titles: List<GiftClassifyBean>) :
    FragmentPagerAdapter(fragmentManager),TabAdapter {
    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getCount(): Int {
        return titles!!.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position].name
    }

    override fun getTitle(position: Int): ITabView.TabTitle? {
        return ITabView.TabTitle.Builder()
            .setContent(titles[position].name)
            .setTextColor( Color.parseColor("#FFFFFF"), Color.parseColor("#999999"))
            .setTextSize(13)
            .build();
    }

    /**
     * No badge or icon is supplied for any tab.
     */
    override fun getBadge(position: Int): ITabView.TabBadge? {
        return null
    }

    override fun getIcon(position: Int): ITabView.TabIcon? {
        return null
    }

    override fun getBackground(position: Int): Int {
        return 0
    }

}
