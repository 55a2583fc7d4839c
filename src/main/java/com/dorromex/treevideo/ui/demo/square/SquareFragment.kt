/*
 * Hosts a pager with two tabs, DynamicFragment and InformationFragment, under a MagicIndicator
 * title bar. initAll fills titleData and mFragments in the same order and hands both to
 * HomeIndicatorAdapter. It then builds a CommonNavigator whose count and title labels read
 * titleData. ViewPagerHelper.bind keeps the indicator and the pager in step. loadData asks the
 * presenter, which getMPresenter creates already attached to this fragment, for type 1 only when
 * the fragment is reported visible.
 */
package com.dorromex.treevideo.ui.demo.square

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat

import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseLazyFragment
import com.dorromex.treevideo.ui.demo.DemoContract
import com.dorromex.treevideo.ui.demo.DemoPresent
import com.dorromex.treevideo.ui.demo.IndexGoodsBean
import com.dorromex.treevideo.ui.demo.square.dynamic.DynamicFragment
import com.dorromex.treevideo.ui.demo.square.information.InformationFragment

import kotlinx.android.synthetic.main.fragment_square.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class SquareFragment : BaseLazyFragment<DemoContract.Present>(), DemoContract.View {

    override fun indexGoods1(mutableList: MutableList<IndexGoodsBean>) {
    }

    companion object {


        /**
         * Passes args straight through as the fragment's arguments, including null.
         */
        fun newInstance(args: Bundle?): SquareFragment {
            val fragment = SquareFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Tab titles; entry i labels mFragments[i], so both lists must stay the same length and order.
     */
    val titleData = ArrayList<String>()
    private var mFragments = ArrayList<Fragment>()
    private var adapter: HomeIndicatorAdapter? = null
    private var commonNavigator: CommonNavigator? = null
    override fun setListener() {

    }

    override fun onEmpty() {

    }

    override fun onError() {

    }

    override fun processLogic() {

    }

    /**
     * Creates a fresh DemoPresent on each call and attaches this fragment as its view before
     * returning it.
     */
    override fun getMPresenter(): DemoContract.Present = DemoPresent().apply {
        attachView(this@SquareFragment)
    }

    /**
     * Appends to titleData and mFragments rather than replacing them, so each extra call adds two
     * more tabs.
     */
    override fun initAll() {
        titleData.add("动态")
        titleData.add("资讯")
        mFragments.add(DynamicFragment())
        mFragments.add(InformationFragment())
        // childFragmentManager is used because the pages are nested inside this fragment.
        adapter = HomeIndicatorAdapter(childFragmentManager, mFragments, titleData)
        viewPage.adapter = adapter
        commonNavigator = CommonNavigator(activity)
        // Adjust mode spreads the titles across the bar's width instead of letting them scroll.
        commonNavigator?.isAdjustMode = true
        commonNavigator?.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titleData.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                return ColorTransitionPagerTitleView(context).apply {
                    normalColor = ContextCompat.getColor(context, R.color.color_999)
                    selectedColor = ContextCompat.getColor(context, R.color.color_text)
                    text = titleData[index]
                    textSize = 17.0f
                    // A tab click only changes the pager's page; the indicator follows through the
                    // bind at the end of initAll.
                    setOnClickListener {
                        viewPage.currentItem = index
                    }
                }
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                return LinePagerIndicator(context).apply {
                    // The line spans the title's content width rather than the whole tab.
                    mode = LinePagerIndicator.MODE_WRAP_CONTENT
                    setColors(ContextCompat.getColor(context, R.color.color_main))
                }
            }
        }
        magicIndicator.navigator = commonNavigator
        // Without this bind, swiping pages would neither move the line nor change the title
        // colors.
        ViewPagerHelper.bind(magicIndicator, viewPage)
    }

    override fun getLayoutRes(): Int = R.layout.fragment_square

    override fun getContext(): Context = mContext

    override fun loadData(isVisibleToUser: Boolean) {
        if (isVisibleToUser) {
            // If mPresenter is null, nothing is requested.
            mPresenter?.indexGoods1(1)
        }
    }
}
