/*
 * Shows four tabbed pages titled from the friend, fllow, fens and groups strings, each a
 * NomalFragment told its page index, in a ViewPager with a MagicIndicator tab strip. initView
 * first fills titleArray and mFragments through setFragment, then builds the adapter and the tab
 * strip from those lists, so both lists must stay the same length and order. The "type" extra, 1
 * to 4, picks the opening page and header title. After that, the page-change listener keeps the
 * header in step with the shown page.
 */
package com.dorromex.treevideo.ui.main.mine.myfriend

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.widget.TextView
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseKActivity
import com.dorromex.treevideo.ui.main.mine.myfriend.fragment.NomalFragment
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView
import android.support.v4.content.ContextCompat
import kotlinx.android.synthetic.main.activity_mine_nomal.*

class MyFriendActivity : BaseKActivity(){


    var commonNavigator: CommonNavigator? = null
    var adapter: MyFriendAdapter? = null
    // Selects the page that opens first, counting from 1: values 1 to 4 map to pages 0 to 3, and
    // it defaults to 1 when the extra is absent.
    var type: Int = 1
    override fun layoutId(): Int {
        return R.layout.activity_mine_nomal
    }

    override fun initView() {
        iv_back.setOnClickListener { finish() }
        type = intent.getIntExtra("type", 1)
        // Must run before the adapter is built, because the adapter and the navigator both read
        // mFragments and titleArray.
        setFragment()
        adapter = MyFriendAdapter(supportFragmentManager, mFragments, titleArray)
        viewPager.adapter = adapter
        // With four pages, a limit equal to the page count keeps every page alive, so switching
        // tabs does not rebuild fragments.
        viewPager.offscreenPageLimit=titleArray.size
        viewPager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener { //监听滑动的位置
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Maps positions 0 to 3 to the same titles as type extras 1 to 4; any other position
            // leaves the header unchanged.
            override fun onPageSelected(position: Int) {
                viewPager.requestLayout()
                if (position == 0) {
                    tv_title.text = resources.getString(R.string.friend)
                } else if (position == 1) {
                    tv_title.text = resources.getString(R.string.fllow)
                }else if (position == 2) {
                    tv_title.text = resources.getString(R.string.fens)
                } else if (position == 3) {
                    tv_title.text = resources.getString(R.string.groups)
                }
            }
        })
        commonNavigator = CommonNavigator(this)
        commonNavigator?.adapter = object : CommonNavigatorAdapter() {


            override fun getCount(): Int {
                return titleArray.size
            }

            // Each tab inflates item_mine_appo and styles its tv_item text by selection state.
            // Tapping a tab switches the pager to that index.
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {

                val title = CommonPagerTitleView(context)
                title.setContentView(R.layout.item_mine_appo)
                val iv = title.findViewById<TextView>(R.id.tv_item)
                iv.text = titleArray[index]
                iv.textSize = 14f
                title.onPagerTitleChangeListener = object : CommonPagerTitleView.OnPagerTitleChangeListener {
                    override fun onSelected(index: Int, totalCount: Int) {
                        iv.setTextColor(ContextCompat.getColor(context, R.color.color_text))
                        iv.paint.isFakeBoldText = true
                        iv.textSize = 14f
                    }

                    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
                        // Shrinks linearly from 1.2 to 1.0 as the tab is left: a leavePercent of
                        // 0.5 gives 1.2 - 0.2 * 0.5 = 1.1.
                        iv.scaleX = 1.2f + (1.0f - 1.2f) * leavePercent
                        iv.scaleY = 1.2f + (1.0f - 1.2f) * leavePercent
                    }

                    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
                        // Grows from 1.0 to 1.2 as the tab is entered, mirroring onLeave: an
                        // enterPercent of 0.25 gives 1.05.
                        iv.scaleX = 1f + (1.2f - 1f) * enterPercent
                        iv.scaleY = 1f + (1.2f - 1f) * enterPercent
                    }

                    override fun onDeselected(index: Int, totalCount: Int) {

                        iv.setTextColor(ContextCompat.getColor(context, R.color.color_99))
                        iv.paint.isFakeBoldText = false
                        iv.textSize = 13f
                    }

                }
                title.setOnClickListener { viewPager.currentItem = index }
                return title

            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the underline at the fixed lineWidth of 60 rather than at the
                // tab's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY)
                indicator.lineWidth = 60f
                indicator.setColors(ContextCompat.getColor(context, R.color.color_text))
                indicator.roundRadius=5f
                return indicator

            }

        }
        magicIndicator.navigator = commonNavigator
        // Forwards the pager's scroll and selection events to the strip. Tab taps go the other
        // way, through each title's click listener.
        ViewPagerHelper.bind(magicIndicator, viewPager)

        // Sets the header directly so it is correct even if no page-selected callback follows the
        // jump below, for example with type 1, where page 0 is already current.
        if (type == 1) {
            tv_title.text = resources.getString(R.string.friend)

        } else if (type == 2) {
            tv_title.text = resources.getString(R.string.fllow)

        }else if (type == 3) {
            tv_title.text = resources.getString(R.string.fens)

        } else if (type == 4) {
            tv_title.text = resources.getString(R.string.groups)
        }
        // Converts the type, which counts from 1, to a page index: type 3 opens page 2.
        viewPager.setCurrentItem(type-1,true)
    }

    // Filled by setFragment in the same order as titleArray, so index i holds the fragment for
    // title i.
    var mFragments = arrayListOf<Fragment>()
    var titleArray = arrayListOf<String>()
    fun setFragment() {
        titleArray.clear()
        titleArray.add(resources.getString(R.string.friend))
        titleArray.add(resources.getString(R.string.fllow))
        titleArray.add(resources.getString(R.string.fens))
        titleArray.add(resources.getString(R.string.groups))

        // Creates one fragment per title, each given its position, 0 to 3, as the "index"
        // argument.
        for (fg in 0 until titleArray.size) {
            val nomalFragment = NomalFragment()
            mFragments.add(nomalFragment)
            val bundle = Bundle()
            nomalFragment.arguments = bundle
            // The bundle is filled after it is attached, and the value still reaches the fragment
            // because arguments holds this same Bundle object.
            bundle.putInt("index", fg)
        }
    }


    override fun initData() {
    }

}
