/*
 * Builds a three-tab order screen. setFragment fills the title list and creates one
 * PhoneOrderFragment per title, and each fragment gets its tab position in a Bundle under "index".
 * initView passes both lists to a RechargePhoneAdapter on the ViewPager. A CommonNavigator draws
 * the tabs from the same title list, recolouring and scaling each title as the pager moves, and
 * ViewPagerHelper ties the indicator to the pager. The adapter, the page limit and the tab count
 * all read titleArray, so setFragment must run before any of them.
 */
package com.dorromex.treevideo.ui.main.home.phone.order

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseKActivity
import com.dorromex.treevideo.ui.main.home.phone.RechargePhoneAdapter
import kotlinx.android.synthetic.main.activity_mine_nomal.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class PhoneOrderActivity : BaseKActivity() {
    override fun initData() {
    }

    /**
     * Pages shown by the pager, one per entry in titleArray at the same position.
     */
    var mFragments = ArrayList<Fragment>()
    var commonNavigator: CommonNavigator? = null
    /**
     * Tab labels; its size sets the tab count, the offscreen page limit and how many fragments
     * setFragment creates.
     */
    var titleArray = ArrayList<String>()
    var adapter: RechargePhoneAdapter? = null


    override fun initView() {
        iv_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        tv_title.text = resources.getString(R.string.myorder)
        // Must run first: the adapter, the page limit and the navigator count below read
        // titleArray and mFragments, which are empty until this call.
        setFragment()
        adapter = RechargePhoneAdapter(supportFragmentManager, mFragments,titleArray)
        viewPager.adapter = adapter
        // Set to the title count, 3, which covers every other page, so no page is torn down when
        // the user switches tabs.
        viewPager.offscreenPageLimit = titleArray.size
        viewPager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                // Asks the pager to measure and lay out again each time a page is selected.
                viewPager.requestLayout()
            }
        })
//        界面的选项卡
        commonNavigator = CommonNavigator(this)
        // Adjust mode spreads the titles across the navigator's width instead of letting the tab
        // strip scroll.
        commonNavigator?.isAdjustMode = true
        commonNavigator?.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titleArray.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = CommonPagerTitleView(context)
                // Each title is inflated from item_mine_appo and its text is looked up by
                // tv_item_appo, so that layout must contain that id.
                simplePagerTitleView.setContentView(R.layout.item_mine_appo);
                val textView: TextView = simplePagerTitleView.findViewById(R.id.tv_item_appo);
                textView.text = titleArray[index]

                // Starts at the selected size; onSelected and onDeselected then switch it between
                // 14 and 13.
                textView.textSize = 14f
                simplePagerTitleView.onPagerTitleChangeListener = object :
                    CommonPagerTitleView.OnPagerTitleChangeListener {

                    // The current tab gets color_text, fake bold and size 14.
                    override fun onSelected(index: Int, totalCount: Int) {
                        textView.setTextColor(             ContextCompat.getColor(
                            context,
                            R.color.color_text))
                        val textpaint = textView.getPaint()
                        textpaint.isFakeBoldText = true
                        textView.textSize = 14f
                    }

                    override fun onLeave(
                        index: Int,
                        totalCount: Int,
                        leavePercent: Float,
                        leftToRight: Boolean
                    ) {
                        // Scale runs from 1.2 down to 1.0 as leavePercent goes from 0 to 1; at 0.5
                        // it is 1.2 + 0.5 × (-0.2) = 1.1.
                        val s = 1.2f + leavePercent * (1.0f - 1.2f)
                        textView.scaleX = s
                        textView.scaleY = s

                    }

                    override fun onEnter(
                        index: Int,
                        totalCount: Int,
                        enterPercent: Float,
                        leftToRight: Boolean
                    ) {
                        // Mirror of onLeave: 1.0 at enterPercent 0, 1.1 at 0.5 and 1.2 once fully
                        // entered.
                        val s = 1.0f + enterPercent * (1.2f - 1.0f)
                        textView.scaleX = s
                        textView.scaleY = s
                    }

                    // Other tabs get color_99, normal weight and size 13, so the selected tab
                    // stands out by colour, weight and size.
                    override fun onDeselected(index: Int, totalCount: Int) {
                        textView.setTextColor(             ContextCompat.getColor(
                            context,
                            R.color.color_99))
                        val textpaint = textView.getPaint()
                        textpaint.isFakeBoldText = false
                        textView.textSize = 13f
                    }
                }

                // Tapping a title moves the pager, and the bind at the end carries pager moves
                // back to the tabs.
                simplePagerTitleView.setOnClickListener { viewPager.currentItem = index }

                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY keeps the line at lineWidth, 60, instead of matching the title's
                // width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineWidth = 60f
                indicator.setColors(
                    ContextCompat.getColor(
                        context,
                        R.color.color_text
                    )
                )
                indicator.roundRadius = 5f
                return indicator
            }
        }

        magicIndicator.navigator = commonNavigator
        // Forwards the pager's scroll and selection events to the indicator, which drives the
        // title listeners above.
        ViewPagerHelper.bind(magicIndicator, viewPager)
    }


    /**
     * Adds three titles, then one fragment per title, so fragment i carries index i and sits under
     * title i.
     */
    fun setFragment() {
        titleArray.clear()
        titleArray!!.add(resources.getString(R.string.online_recharge))
        titleArray!!.add(resources.getString(R.string.buy_recharge_card))
        titleArray!!.add(resources.getString(R.string.buy_bao))
        for (i in 0 until titleArray!!.size) {
            val fragment = PhoneOrderFragment()
            mFragments!!.add(fragment)
            val bundle = Bundle()
            fragment.setArguments(bundle)
            bundle.putInt("index", i)
        }
    }


    /**
     * Supplies iv_back, tv_title, viewPager and magicIndicator, which initView reaches through the
     * synthetic import.
     */
    override fun layoutId(): Int {
        return R.layout.activity_mine_nomal
    }
}
