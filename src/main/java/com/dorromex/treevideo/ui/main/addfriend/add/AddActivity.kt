/*
 * Hosts the add-friend screen: two tabs, people search and group search, each a fragment in a
 * ViewPager, with a MagicIndicator title strip above them. initLogic fills the titles and
 * fragments in matching order and hands both to the pager adapter. It then builds a
 * CommonNavigator that draws the titles and underline, and binds the strip to the pager. After
 * binding, page scrolling drives the title animations and a title tap moves the pager. back closes
 * the screen after hiding the keyboard.
 */
package com.dorromex.treevideo.ui.main.addfriend.add

import android.content.Context
import android.support.v4.app.Fragment
import android.view.View
import android.widget.TextView

import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.ui.main.addfriend.add.friend.FindFriendFragment
import com.dorromex.treevideo.ui.main.addfriend.add.group.FindGroupFragment
import com.dorromex.treevideo.ui.main.find.HomeIndicatorAdapter

import kotlinx.android.synthetic.main.activity_add_friend.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

import android.support.v4.content.ContextCompat

/**
 *function  添加
 */
class AddActivity : BaseActivity<AddContract.Present>(), AddContract.View {
    /**
     * Fragments are held in tab order, and index i must line up with titleData[i], since both
     * lists go to the pager adapter together.
     */
    private var mFragments = ArrayList<Fragment>()
    private var adapter: HomeIndicatorAdapter? = null
    /**
     * Tab captions, also read by the navigator's getCount, so the size of this list decides how
     * many titles are drawn.
     */
    private val titleData = ArrayList<String>()
    private var commonNavigator: CommonNavigator? = null//指示器导航

    /**
     * Creates the presenter and attaches this activity as its view before returning it.
     */
    override fun getMPresenter(): AddContract.Present {
        return AddPresent().apply { attachView(this@AddActivity) }
    }

    override fun getContext(): Context = this

    override fun getLayoutRes(): Int = R.layout.activity_add_friend

    override fun onError() {

    }

    override fun onEmpty() {

    }

    override fun initLogic() {
        // Sets the header text before the tabs are built.
        add_list_friends.text = resources.getString(R.string.add_friend)
        titleData.add(resources.getString(R.string.find_people))
        titleData.add(resources.getString(R.string.find_group))
        // 将Fragment添加到集合中
        mFragments.add(FindFriendFragment())
        mFragments.add(FindGroupFragment())
        // 实例化适配器
        adapter = HomeIndicatorAdapter(supportFragmentManager, mFragments, titleData)
        viewPage.adapter = adapter
        // A limit of 2 is at least the page count minus one, so with two tabs neither fragment is
        // torn down when the user switches between them.
        viewPage.setOffscreenPageLimit(2)
        commonNavigator = CommonNavigator(this)
        // Adjust mode spreads the titles over the full navigator width instead of letting them
        // scroll, which fits a fixed pair of tabs.
        commonNavigator?.adjustMode = true
        commonNavigator?.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = titleData.size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = CommonPagerTitleView(context)
                // Each title inflates its own layout and finds tv_title inside it, and the
                // listener below captures that TextView, so each tab animates only its own label.
                titleView.setContentView(R.layout.item_fragment_content_top)

                val title = titleView.findViewById<TextView>(R.id.tv_title)
                title.text = titleData[index]
                // Starts at the selected size; onSelected and onDeselected then switch between 14
                // and 13, together with the color and the fake bold.
                title.textSize = 14f

                titleView.setOnPagerTitleChangeListener(object :
                    CommonPagerTitleView.OnPagerTitleChangeListener {
                    override fun onDeselected(index: Int, totalCount: Int) {
                        title.textSize = 13f
                        title.setTextColor(resources.getColor(R.color.color_hint))
                        title.paint.isFakeBoldText = false
                    }

                    override fun onSelected(index: Int, totalCount: Int) {
                        title.textSize = 14f
                        title.setTextColor(resources.getColor(R.color.color_text))
                        title.paint.isFakeBoldText = true
                    }

                    override fun onLeave(
                        index: Int,
                        totalCount: Int,
                        leavePercent: Float,
                        leftToRight: Boolean
                    ) {
                        // Shrinks linearly from 1.2 to 1.0 as the page leaves: a leavePercent of 0
                        // gives 1.2, 0.5 gives 1.1, and 1 gives 1.0.
                        title.scaleX = 1.2f + (1.0f - 1.2f) * leavePercent
                        title.scaleY = 1.2f + (1.0f - 1.2f) * leavePercent
                    }

                    override fun onEnter(
                        index: Int,
                        totalCount: Int,
                        enterPercent: Float,
                        leftToRight: Boolean
                    ) {
                        // Mirror of onLeave, growing from 1.0 to 1.2: an enterPercent of 0.25
                        // gives 1.05, and 1 gives 1.2.
                        title.scaleX = 1.0f + (1.2f - 1.0f) * enterPercent
                        title.scaleY = 1.0f + (1.2f - 1.0f) * enterPercent
                    }
                })
                // A tap only moves the pager; the title styling then follows from the scroll and
                // selection events the pager reports.
                titleView.setOnClickListener { viewPage.setCurrentItem(index) }
                return titleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // Exact mode gives the underline a fixed width instead of the title's width, and
                // yOffset lifts it 30 pixels above the strip's bottom edge.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.yOffset = 30f
                indicator.setColors(ContextCompat.getColor(context, R.color.color_text))
                return indicator
            }
        }
        magicIndicator.navigator = commonNavigator
        // Binding registers a page listener on viewPage that forwards scroll and selection to
        // magicIndicator, which in turn feeds the onEnter, onLeave, onSelected and onDeselected
        // callbacks above.
        ViewPagerHelper.bind(magicIndicator, viewPage)
    }


    override fun processLogic() {

    }

    override fun setListener() {

    }

    /**
     * Takes the clicked view so the soft keyboard can be hidden through it before the activity
     * finishes, which keeps an open keyboard from staying up after the screen closes.
     */
    fun back(v: View) {
        hideSoftKeyboard(v)
        finish()
    }

    fun serachData() {

    }

}
