/*
 * Builds the home screen: a horizontal strip of top items, a set of shortcut buttons that open
 * other screens, and a five-page pager driven by a tab strip. initAll creates the views and pages,
 * setListener attaches the shortcut clicks, and loadData asks the presenter for the top items,
 * which come back through onTopDataSuccess into homeTopAdapter. A page-change listener keeps
 * currentPage in step with the pager. onHiddenChanged and setUserVisibleHint use currentPage to
 * pass this fragment's visibility on to videoListFragment, but only while page 1 is showing.
 */
package com.dorromex.treevideo.ui.main.home

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseLazyFragment
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.ui.account.login.LoginActivity
import com.dorromex.treevideo.ui.main.find.HomeIndicatorAdapter
import com.dorromex.treevideo.ui.main.find.dynamic.DynamicFragment
import com.dorromex.treevideo.ui.main.home.findtrans.FindTransActivity
import com.dorromex.treevideo.ui.main.home.goods.GoodsActivity
import com.dorromex.treevideo.ui.main.home.logistics.CustomActivity
import com.dorromex.treevideo.ui.main.home.matching.MatchingFragment
import com.dorromex.treevideo.ui.main.home.nearby.NearbyFragment
import com.dorromex.treevideo.ui.main.home.phone.RechargePhoneActivity
import com.dorromex.treevideo.ui.main.home.recommend.RecommendFragment
import com.dorromex.treevideo.ui.main.home.recommend.giftranking.GiftRankingActivity
import com.dorromex.treevideo.ui.main.home.recommend.ranking.RankingActivity
import com.dorromex.treevideo.ui.main.home.recommend.special.SpecialActivity
import com.dorromex.treevideo.ui.main.home.recommend.special.specialdetail.SpecialDetailActivity
import com.dorromex.treevideo.ui.main.home.releasecoop.ReleaseCoopActivity
import com.dorromex.treevideo.ui.main.home.videolist.VideoListFragment
import com.dorromex.treevideo.utils.LoginUtils
import com.dorromex.treevideo.widget.ScrollViewPager
import com.dorromex.treevideo.widget.webview.CustomWebViewActivity

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.support.v4.startActivity

/**
 * Home screen with a strip of top categories, shortcut entries and a tab pager whose second
 * tab is the video list.
 */
class HomeFragment : BaseLazyFragment<FindFriendsContract.Present>(), FindFriendsContract.View {

    companion object {
        /**
         * Stores the given bundle, which may be null, as the fragment's arguments and returns the
         * new instance.
         */
        fun newInstance(args: Bundle?): HomeFragment {
            val fragment = HomeFragment()
            fragment.arguments = args
            return fragment
        }

    }

    /**
     * Stays null until initAll runs, so the safe call in onTopDataSuccess drops any data that
     * arrives before then.
     */
    var homeTopAdapter: HomeTopAdapter? = null
    override fun onCategoryDataSuccess(list: List<HomeCategoryBean>) {
    }

    /**
     * Replaces the strip's whole data set with the new list rather than appending to it.
     */
    override fun onTopDataSuccess(list: List<HomeTopBean>) {
        homeTopAdapter?.setNewData(list)
    }


    /**
     * Assigned in initAll; reading it before initAll throws.
     */
    private lateinit var adapter: HomeIndicatorAdapter
    private var commonNavigator: CommonNavigator? = null
    var recommendFragmentNews: RecommendFragment? = null
    /**
     * Kept in its own field as well as in fragments, because the visibility forwarding at the end
     * of the class calls it directly.
     */
    var videoListFragment: VideoListFragment? = null
    /**
     * Order must match the title list: the page at index i is labelled list[i].
     */
    private val fragments = ArrayList<Fragment>()


    override fun initAll() {
        // The layout manager is set before the adapter binds to the RecyclerView, so the items lay
        // out in one horizontal row.
        view!!.findViewById<RecyclerView>(R.id.recyclerView_top).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        homeTopAdapter = HomeTopAdapter()
        homeTopAdapter?.bindToRecyclerView(view!!.findViewById<RecyclerView>(R.id.recyclerView_top))
        // The clicked row's data item is cast to HomeTopBean, and its cate_id is passed to the
        // detail screen under the key "cateid".
        homeTopAdapter?.setOnItemClickListener() { baseQuickAdapter, view, i ->
            mContext.startActivity<SpecialDetailActivity>("cateid" to (baseQuickAdapter.data[i] as HomeTopBean).cate_id)

        }
        // Five tab titles, in page order; getCount below reads its size from this list, so it must
        // stay the same length as fragments.
        val list = ArrayList<String>()
        list.add("任务")
        list.add("推荐")
        list.add("广场")
        list.add("匹配")
        list.add("附近")

        // The recommend and video-list pages are kept in fields before being added, so that index
        // 1 is the VideoListFragment that currentPage == 1 refers to.
        recommendFragmentNews = RecommendFragment()
        videoListFragment = VideoListFragment.newInstance(0)
        fragments.add(recommendFragmentNews!!)
        fragments.add(videoListFragment!!)
        fragments.add(DynamicFragment.newInstance(0))
        fragments.add(MatchingFragment.newInstance(null))
        fragments.add(NearbyFragment.newInstance(null))
        // childFragmentManager is used because the pages are nested inside this fragment.
        adapter = HomeIndicatorAdapter(childFragmentManager, fragments, list)
        view!!.findViewById<ScrollViewPager>(R.id.viewPager).adapter = adapter
        // A limit of 2 keeps the pages within two of the current one alive.
        view!!.findViewById<ScrollViewPager>(R.id.viewPager).offscreenPageLimit = 2
        // The pager opens on index 1, the video list, which matches the starting value of
        // currentPage.
        view!!.findViewById<ScrollViewPager>(R.id.viewPager).currentItem = 1

        commonNavigator = CommonNavigator(activity)
        // Adjust mode gives each title an equal share of the width instead of
        // scrolling.
        commonNavigator?.isAdjustMode = true
        commonNavigator?.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                return list.size
            }

            // Inflates one title layout per tab. The listener below restyles the title as the
            // pager selects and deselects that tab.
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val view = CommonPagerTitleView(context)
                view.setContentView(R.layout.item_fragment_video_list)
                val tv = view.findViewById<TextView>(R.id.tv_index_title)
                val view_indicator = view.findViewById<TextView>(R.id.tv_indes)
                tv.text = list[index]
                // The plain float setter takes sp, so this is 18sp.
                tv.textSize = 18F
                // the third tab has no indicator mark
                if (index == 2) {
                    view_indicator.visibility = View.INVISIBLE
                } else {
                    view_indicator.visibility = View.VISIBLE
                }
                view.setOnPagerTitleChangeListener(object : CommonPagerTitleView.OnPagerTitleChangeListener {
                    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
                    }

                    // A selected title turns white and fake-bold; onDeselected undoes both by
                    // setting color_f4f5 and clearing the bold.
                    override fun onSelected(index: Int, totalCount: Int) {
                        tv.setTextColor(ContextCompat.getColor(context, R.color.white))
                        tv.paint.isFakeBoldText = true
                    }

                    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
                    }

                    override fun onDeselected(index: Int, totalCount: Int) {
                        tv.setTextColor(resources.getColor(R.color.color_f4f5))
                        tv.paint.isFakeBoldText = false
                    }
                })
                // index is captured from getTitleView, so tapping tab 3 calls setCurrentItem(3) on
                // the pager.
                view.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        this@HomeFragment.view!!.findViewById<ScrollViewPager>(R.id.viewPager).setCurrentItem(index)
                    }
                })
                return view
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_WRAP_CONTENT makes the line as wide as the title content rather than the
                // whole tab, and yOffset raises it 30 pixels from the bottom.
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                indicator.yOffset = 30F
                indicator.setColors(ContextCompat.getColor(context, R.color.color_main))
                return indicator
            }

        }
        view!!.findViewById<MagicIndicator>(R.id.magicIndicator).navigator = commonNavigator
        // The bind forwards pager scroll and selection events to the indicator, so swiping also
        // moves the tab strip.
        ViewPagerHelper.bind(view!!.findViewById<MagicIndicator>(R.id.magicIndicator), view!!.findViewById<ScrollViewPager>(R.id.viewPager))


        // This listener is the only place currentPage changes after its default value.
        view!!.findViewById<ScrollViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                currentPage = position

            }

        })
        // The pager was moved to item 1 before the navigator was attached, so the strip is told
        // here to highlight title 1. Otherwise it would not match the page being shown.
        view!!.findViewById<MagicIndicator>(R.id.magicIndicator).onPageSelected(1)

    }

    /**
     * Only a lint marker: it declares that this method needs API 23 and adds no runtime check.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun setListener() {
        view!!.findViewById<LinearLayout>(R.id.ll_more).setOnClickListener {
            mContext.startActivity<SpecialActivity>()
        }
        view!!.findViewById<LinearLayout>(R.id.ll_huilv).setOnClickListener {
            mContext.startActivity<CustomWebViewActivity>("url" to UrlUtils.Huilv, "title" to resources.getString(R.string.home_huilv))
        }
        view!!.findViewById<LinearLayout>(R.id.ll_qianzheng).setOnClickListener {
            // The three CustomActivity shortcuts differ only in cateid: 2, 3 and 4 here and in the
            // next two handlers.
            mContext.startActivity<CustomActivity>("cateid" to 2)

        }
        view!!.findViewById<LinearLayout>(R.id.ll_wuliu).setOnClickListener {
            mContext.startActivity<CustomActivity>("cateid" to 3)

        }
        view!!.findViewById<LinearLayout>(R.id.ll_jigou).setOnClickListener {
            mContext.startActivity<CustomActivity>("cateid" to 4)

        }

        // Logged-out users go to LoginActivity instead of the target screen. The same gate guards
        // both release buttons below.
        view!!.findViewById<LinearLayout>(R.id.ll_fanyi).setOnClickListener {
            if (!LoginUtils.isLogin()) {
                startActivity<LoginActivity>()
            } else {
                mContext.startActivity<FindTransActivity>()

            }
        }
        view!!.findViewById<LinearLayout>(R.id.ll_vi_goods).setOnClickListener {
            mContext.startActivity<GoodsActivity>()

        }
        view!!.findViewById<LinearLayout>(R.id.ll_phone_money).setOnClickListener {
            mContext.startActivity<RechargePhoneActivity>()

        }
        view!!.findViewById<LinearLayout>(R.id.ll_release).setOnClickListener {
            if (!LoginUtils.isLogin()) {
                startActivity<LoginActivity>()
            } else {
                mContext.startActivity<ReleaseCoopActivity>()
            }
        }
        // The leaderboards: today's wealth and charm boards, the monthly and all-time boards, the gifts.
        view!!.findViewById<View>(R.id.ll_ranking_fortune).setOnClickListener { mContext.startActivity<RankingActivity>("pageType" to 0, "rankingType" to 0) }
        // rankingType 1 selects the charm board; the fortune and "more" buttons pass 0.
        view!!.findViewById<View>(R.id.ll_ranking_charm).setOnClickListener { mContext.startActivity<RankingActivity>("pageType" to 0, "rankingType" to 1) }
        view!!.findViewById<View>(R.id.ll_ranking_more).setOnClickListener { mContext.startActivity<RankingActivity>("pageType" to 1, "rankingType" to 0) }
        view!!.findViewById<View>(R.id.ll_gift_ranking).setOnClickListener { mContext.startActivity<GiftRankingActivity>() }
        // Opens the same screen with the same login gate as ll_release.
        view!!.findViewById<LinearLayout>(R.id.ll_release_top).setOnClickListener {
            if (!LoginUtils.isLogin()) {
                startActivity<LoginActivity>()
            } else {
                mContext.startActivity<ReleaseCoopActivity>()
            }
        }
    }

    override fun processLogic() {
    }


    /**
     * The refresh flag is ignored; every call fetches top data through a newly built presenter.
     */
    override fun loadData(refresh: Boolean) {
        getMPresenter().getTopData()
    }

    override fun onError() {
    }


    /**
     * Returns the base class's mContext, so callers get a non-null Context instead of the nullable
     * value Fragment would give.
     */
    override fun getContext(): Context {
        return mContext
    }

    /**
     * Starts at 1 to match the pager's first item; from then on it is updated by onPageSelected.
     */
    var currentPage = 1

    override fun onEmpty() {
    }

    /**
     * Called when a transaction hides or shows this fragment. If the video page is current, the
     * inverse flag is passed on, e.g. hidden = true with currentPage 1 calls
     * videoListFragment.setUserVisibleHint(false).
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Log.e("tenda", "homefragment hidden:" + hidden)

        if (currentPage == 1)
            videoListFragment?.setUserVisibleHint(!hidden)
    }

    /**
     * Passes the same visibility flag to the video list when page 1 is current. On any other page
     * the flag stops here.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        Log.e("tenda", "homefragment setUserVisibleHint:" + isVisibleToUser)
        if (currentPage == 1)
            videoListFragment?.setUserVisibleHint(isVisibleToUser)
    }


    override fun onResume() {
        super.onResume()
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_find_friends
    }

    /**
     * Builds a new FindFriendsPresent and attaches this view on every call, so each loadData works
     * with a separate presenter instance.
     */
    override fun getMPresenter(): FindFriendsContract.Present {
        return FindFriendsPresent().apply {
            attachView(this@HomeFragment)
        }
    }

}
