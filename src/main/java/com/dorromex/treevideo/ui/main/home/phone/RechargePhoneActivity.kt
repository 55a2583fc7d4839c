/*
 * Shows a phone-recharge screen with three tabbed pages, each a fragment, paged by a ViewPager
 * under a MagicIndicator tab bar. initView first sets up the header, whose right-hand text opens
 * PhoneOrderActivity. It then calls setFragment to fill the titles and fragments, then builds the
 * pager adapter and the navigator from those lists, and finally binds the indicator to the pager.
 */
package com.dorromex.treevideo.ui.main.home.phone

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseKActivity
import com.dorromex.treevideo.ui.main.home.phone.buy.BuyCardFragment
import com.dorromex.treevideo.ui.main.home.phone.online.OnlineRechargeFragment
import com.dorromex.treevideo.ui.main.home.phone.order.PhoneOrderActivity
import com.dorromex.treevideo.ui.main.home.phone.traffic.TrafficFragment
import kotlinx.android.synthetic.main.activity_mine_nomal.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView
import org.jetbrains.anko.startActivity

class RechargePhoneActivity : BaseKActivity() {
    /**
     * mFragments and titleArray run in parallel: entry i of titleArray labels page i of
     * mFragments.
     */
    var mFragments: ArrayList<Fragment> = arrayListOf()
    var adapter: RechargePhoneAdapter? = null
    var titleArray: ArrayList<String> = arrayListOf()
    var commonNavigator: CommonNavigator? = null
    override fun layoutId(): Int {
        return R.layout.activity_mine_nomal
    }

    override fun initView() {
        iv_back.setOnClickListener { finish() }
        tv_title.text = resources.getString(R.string.home_phone_moeny)
        tv_address_save.visibility = View.VISIBLE
        tv_address_save.text = resources.getString(R.string.myorder)
        tv_address_save.setOnClickListener { startActivity<PhoneOrderActivity>() }

        // This must run before the adapter and the navigator are built, because both read their
        // page count from these lists, which hold three entries afterwards.
        setFragment()
        adapter = RechargePhoneAdapter(
            supportFragmentManager,
            mFragments, titleArray
        )
        viewPager.adapter = adapter
        // The limit equals the tab count (3). That is more than enough for every page to stay
        // alive once created, so swiping back does not rebuild a fragment.
        viewPager.offscreenPageLimit = titleArray.size
        viewPager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                // Forces a fresh measure and layout pass each time a new page becomes current.
                viewPager.requestLayout()


            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        commonNavigator = CommonNavigator(this)
        // In adjust mode the titles split the bar's width evenly instead of scrolling.
        commonNavigator?.isAdjustMode = true
        commonNavigator?.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titleArray.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val commonPagerTitleView = CommonPagerTitleView(context)
                commonPagerTitleView.setContentView(R.layout.item_mine_appo)
                // Each tab inflates its own item_mine_appo view, so tvTitle in the listeners below
                // always refers to this tab's label.
                val tvTitle= commonPagerTitleView.findViewById(R.id.tv_item_appo) as TextView
                tvTitle.text=titleArray[index]
                tvTitle.textSize = 14f
                commonPagerTitleView.onPagerTitleChangeListener =
                    object : CommonPagerTitleView.OnPagerTitleChangeListener {

                        override fun onSelected(index: Int, totalCount: Int) {
                            // The selected tab is bold at 14 in the main text color. The
                            // deselected one below drops to 13, normal weight, in the grey color.
                            tvTitle.setTextColor(ContextCompat.getColor(context, R.color.color_text))
                            tvTitle.paint.isFakeBoldText = true
                            tvTitle.textSize = 14f

                        }

                        override fun onDeselected(index: Int, totalCount: Int) {
                            tvTitle.setTextColor(ContextCompat.getColor(context, R.color.color_99))
                            tvTitle.paint.isFakeBoldText = false
                            tvTitle.textSize = 13f
                        }

                        override fun onLeave(
                            index: Int,
                            totalCount: Int,
                            leavePercent: Float,
                            leftToRight: Boolean
                        ) {

                            // Linear shrink from 1.2 to 1.0 as the tab is left. For example,
                            // leavePercent 0 gives 1.2, 0.5 gives 1.1 and 1 gives 1.0.
                            tvTitle.scaleX = 1.2f + (1.0f - 1.2f) * leavePercent
                            tvTitle.scaleY = 1.2f + (1.0f - 1.2f) * leavePercent
                        }

                        override fun onEnter(
                            index: Int,
                            totalCount: Int,
                            enterPercent: Float,
                            leftToRight: Boolean
                        ) {
                            // The mirror of onLeave: enterPercent 0 gives 1.0, 0.5 gives 1.1 and 1
                            // gives 1.2. A fully selected tab therefore rests at 1.2 scale.
                            tvTitle.scaleX = 1.0f + (1.2f - 1.0f) * enterPercent
                            tvTitle.scaleY = 1.0f + (1.2f - 1.0f) * enterPercent
                        }
                    }
                // Tapping a title only moves the pager. The title styling and the indicator then
                // follow through the binding set up below.
                commonPagerTitleView.setOnClickListener { viewPager.setCurrentItem(index) }
                return commonPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the underline at the fixed lineWidth of 60 rather than the
                // title's width, with corners rounded by 5.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineWidth = 60f
                indicator.setColors(ContextCompat.getColor(context, R.color.color_text))
                indicator.roundRadius = 5f
                return indicator
            }
        }


        magicIndicator.navigator = commonNavigator
        // Binding forwards the pager's scroll and selection events to the indicator, which drives
        // onEnter, onLeave and the line position. It comes after the navigator is assigned so
        // those events reach the tabs built above.
        ViewPagerHelper.bind(magicIndicator, viewPager)
    }

    /**
     * Title order and fragment order must match, because the pager and the tab bar pair them by
     * index.
     */
    fun setFragment() {
        titleArray.clear()
        titleArray.add(resources.getString(R.string.online_recharge))
        titleArray.add(resources.getString(R.string.buy_recharge_card))
        titleArray.add(resources.getString(R.string.buy_bao))
        mFragments.add(OnlineRechargeFragment())
        mFragments.add(BuyCardFragment())
        mFragments.add(TrafficFragment())

    }

    override fun initData() {


    }
}
