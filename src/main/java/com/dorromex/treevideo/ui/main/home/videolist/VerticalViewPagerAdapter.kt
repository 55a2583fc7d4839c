package com.dorromex.treevideo.ui.main.home.videolist

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import com.dorromex.treevideo.ui.main.find.video.VideoBean
import com.dorromex.treevideo.ui.main.find.video.videoplay.VideoPlayFragment

/**
 * The pages of the video pager: one VideoPlayFragment per video ("bean"), added to [fragmentManager]
 * in the pager. The page on screen is mCurrentPrimaryItem and the only one visible to the user.
 */
class VerticalViewPagerAdapter(private val fragmentManager: FragmentManager) : PagerAdapter() {

    var mCurrentPrimaryItem: Fragment? = null
    private var urlList: List<VideoBean> = emptyList()
    private val pages = ArrayList<Fragment>()

    fun setUrlList(list: List<VideoBean>) {
        urlList = list
    }

    override fun getCount(): Int = urlList.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = VideoPlayFragment()
        page.arguments = Bundle().apply { putSerializable("bean", urlList[position]) }
        page.userVisibleHint = false
        pages.add(page)
        fragmentManager.beginTransaction().add(container.id, page).commitNowAllowingStateLoss()
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        pages.remove(item)
        fragmentManager.beginTransaction().remove(item as Fragment).commitNowAllowingStateLoss()
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, item: Any) {
        if (item !== mCurrentPrimaryItem) {
            mCurrentPrimaryItem?.userVisibleHint = false
            (item as Fragment).userVisibleHint = true
            mCurrentPrimaryItem = item
        }
    }

    override fun isViewFromObject(view: View, item: Any): Boolean = (item as Fragment).view === view

    /** Pages stay where they are; a changed list is shown by a new adapter. */
    override fun getItemPosition(item: Any): Int = PagerAdapter.POSITION_UNCHANGED

    fun destroyAllFragment() {
        val transaction = fragmentManager.beginTransaction()
        pages.forEach { transaction.remove(it) }
        transaction.commitNowAllowingStateLoss()
        pages.clear()
        mCurrentPrimaryItem = null
    }
}
