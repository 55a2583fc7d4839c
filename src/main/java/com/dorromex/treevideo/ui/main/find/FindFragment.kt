/*
 * Hosts the Find screen: a view pager of six child fragments under a tab indicator, plus buttons
 * for filtering, posting, news and broadcasts. initAll fills titleData and mFragments in matching
 * order, so title i labels fragment i for both HomeIndicatorAdapter and the navigator.
 * processLogic requests broadcast page 1, and the result comes back through onBroadcastListSuccess
 * into tv_trumpet. loadData and onResume reset the VideoListFragment at index 0 to page 1 and
 * reload it, so they rely on initAll having run first.
 */
package com.dorromex.treevideo.ui.main.find

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.widget.LinearLayout
import android.widget.TextView
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseLazyFragment
import com.dorromex.treevideo.ui.demo.square.information.InformationFragment
import com.dorromex.treevideo.ui.main.find.dynamic.DynamicFragment
import com.dorromex.treevideo.ui.main.find.dynamic.releasedynamic.ReleaseDynamicActivity
import com.dorromex.treevideo.ui.main.find.dynamic.releasetask.ReleaseTaskActivity
import com.dorromex.treevideo.ui.main.find.information.NearPeopleFragment
import com.dorromex.treevideo.ui.main.find.information.releaseconsulting.ReleaseConsultingActivity
import com.dorromex.treevideo.ui.main.find.point.PointFragment
import com.dorromex.treevideo.ui.main.find.trumpet.TrumpetActivity
import com.dorromex.treevideo.ui.main.find.video.VideoFragment
import com.dorromex.treevideo.ui.main.home.videolist.VideoListFragment
import com.dorromex.treevideo.utils.xpopupdialog.DynamicSelectDialog
import com.dorromex.treevideo.utils.xpopupdialog.ReleaseSelectDialog
import com.lxj.xpopup.XPopup
import kotlinx.android.synthetic.main.fragment_square.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

class FindFragment : BaseLazyFragment<FindContract.Present>(), FindContract.View{

    /**
     * Child pages in tab order; index 0 must stay a VideoListFragment because loadData and
     * onResume cast it.
     */
    private var mFragments = ArrayList<Fragment>()
    private lateinit var adapter: HomeIndicatorAdapter
    private var commonNavigator: CommonNavigator? = null
     var selectedNearbyBean : SelectedBean?=null
     var selectedDynamicBean: SelectedBean? = null
    companion object {
        fun newInstance(args: Bundle?): FindFragment {
            val fragment = FindFragment()
            fragment.arguments = args
            return fragment
        }
    }
    override fun setListener() {
        iv_select.setOnClickListener {
            // Remembers which page was showing when the dialog opened, so confirm filters that
            // page even if the user swipes meanwhile.
            selectFragmentIndex = viewPage.currentItem
            selectDialog = DynamicSelectDialog(mContext, object : DynamicSelectDialog.DynamicSelectDialogDelegate {
                override fun onConfirm(city: String, sex: String, minage: Int, maxage: Int, from: Int, nearby: Int) {
                    val page = mFragments[selectFragmentIndex]
                    // Only NearPeopleFragment and DynamicFragment react; on any other page,
                    // confirm does nothing.
                    if (page is NearPeopleFragment) page.onSelectRefresh(city, sex, minage, maxage, from, nearby)
                    // Copies the filter into the fragment, restarts at page 1 and reloads.
                    // this.page is needed because the local page hides the fragment's own property
                    // inside apply.
                    if (page is DynamicFragment) page.apply { selectCity = city; selectSex = sex; minAge = minage; maxAge = maxage; area = from; is_translation = nearby; this.page = 1; getData() }
                }
            })
            XPopup.Builder(mContext).asCustom(selectDialog).show()
        }
        iv_release.setOnClickListener {
            XPopup.Builder(mContext).asCustom(ReleaseSelectDialog(mContext, requireView(), object : ReleaseSelectDialog.ReleaseSelectDialogDelegate {
                // Dynamic and video posts open the same activity, told apart by type 1 or 2; a
                // task opens ReleaseTaskActivity with taskType 0.
                override fun onDynamic() = mContext.startActivity<ReleaseDynamicActivity>("type" to 1)
                override fun onVideo() = mContext.startActivity<ReleaseDynamicActivity>("type" to 2)
                override fun onTask() = mContext.startActivity<ReleaseTaskActivity>("taskType" to 0)
            })).show()
        }
        tv_news.setOnClickListener { mContext.startActivity<ReleaseConsultingActivity>() }
        tv_trumpet.setOnClickListener { mContext.startActivity<TrumpetActivity>() }
    }

    override fun processLogic() {
        mPresenter.broadcastList(1)
    }
    override fun initAll() {
        // Titles and fragments are added in the same order: the first title labels the
        // VideoListFragment, and the next five label the five fragments added below.
        titleData.add("关注")

        val fragment=VideoListFragment.newInstance(1)
        mFragments.add(fragment)
        titleData.addAll(listOf("附近", "动态", "视频", "牵手", "资讯"))
        mFragments.addAll(listOf(NearPeopleFragment(), DynamicFragment.newInstance(1), VideoFragment.newInstance(1), PointFragment(), InformationFragment()))


        adapter = HomeIndicatorAdapter(childFragmentManager, mFragments, titleData)
        viewPage.setAdapter(adapter)
        viewPage.setOffscreenPageLimit(1)

        commonNavigator = CommonNavigator(activity)
        commonNavigator?.setAdjustMode(true)
        commonNavigator?.setAdapter(object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titleData.size
            }

            override fun getTitleView(context: Context, index: Int): net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView {
                val commonPagerTitleView = CommonPagerTitleView(context)
                commonPagerTitleView.setContentView(R.layout.item_fragment_content_top)
                val titleView = commonPagerTitleView.findViewById<TextView>(R.id.tv_title)
                titleView.text = titleData[index]
                titleView.textSize=14f
                commonPagerTitleView.setOnPagerTitleChangeListener(object : CommonPagerTitleView.OnPagerTitleChangeListener {
                    // Deselected titles stay white but lose fake bold and shrink to 13sp, while
                    // onSelected restores bold and 14sp.
                    override fun onDeselected(index: Int, totalCount: Int) {
                        titleView.setTextColor(resources.getColor(R.color.white))
                        titleView.getPaint().setFakeBoldText(false)
                        titleView.textSize=13f
                    }

                    override fun onSelected(index: Int, totalCount: Int) {
                        titleView.setTextColor(resources.getColor(R.color.white))
                        titleView.getPaint().setFakeBoldText(true)
                        titleView.textSize=14f
                    }

                    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
                        // Scale eases from 1.2 to 1.0 as the title is left; for example,
                        // leavePercent 0.5 gives 1.2 + 0.5 × −0.2 = 1.1.
                        titleView.setScaleX(1.2f + leavePercent * (1.0f - 1.2f));
                        titleView.setScaleY(1.2f + leavePercent * (1.0f - 1.2f));
                    }

                    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
                        // The mirror of onLeave: enterPercent 0 gives 1.0, 0.5 gives 1.1, and 1
                        // gives 1.2.
                        titleView.setScaleX(1.0f + enterPercent * (1.2f - 1.0f));
                        titleView.setScaleY(1.0f + enterPercent * (1.2f - 1.0f));
                    }
                })
                commonPagerTitleView.setOnClickListener {
                    // Tapping a title jumps the pager to the same index, which works only because
                    // titles and fragments share their order.
                    viewPage.setCurrentItem(index)
                }
                return commonPagerTitleView
            }

            override fun getIndicator(context: Context): net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.setMode(LinearLayout.VERTICAL)
                indicator.yOffset = 30f
                indicator.setColors(ContextCompat.getColor(context, R.color.color_main))
                return indicator
            }
        })
        magicIndicator.setNavigator(commonNavigator)
        // Links the indicator and the pager, so swipes drive the title callbacks above and title
        // taps move the pager.
        ViewPagerHelper.bind(magicIndicator, viewPage)
    }

    /**
     * The cast fails if anything other than a VideoListFragment sits at index 0.
     */
    override fun loadData(loadFirst: Boolean) {
        (mFragments[0] as VideoListFragment).p = 1
        (mFragments[0] as VideoListFragment).getData()
    }

    /**
     * Repeats the page-1 reload each time the fragment resumes.
     */
    override fun onResume() {
        super.onResume()
        (mFragments[0] as VideoListFragment).p = 1
        (mFragments[0] as VideoListFragment).getData()
    }
    override fun getMPresenter(): FindContract.Present {
        // Attaches this fragment as the view before handing the presenter back.
        val p = FindPresent()
        p.attachView(this)
        return p
    }

    override fun onBroadcastListSuccess(list: List<BroadCastBean>) {
        // Shows only the first broadcast, as nickname, a full-width colon, then content; an empty
        // list leaves the previous text in place.
        if (list.isNotEmpty()) tv_trumpet.text = "${list[0].nickname}：${list[0].content}"

    }

    override fun noticeList(list: List<NoticeBean>) {
    }

    override fun getLayoutRes(): Int {
       return R.layout.fragment_square
    }

     var selectDialog : DynamicSelectDialog?=null

    /**
     * The page index that the open filter dialog applies to; it is set each time iv_select is
     * tapped.
     */
    var selectFragmentIndex=0
    override fun onEmpty() {

    }

    override fun onError() {

    }

    override fun getContext(): Context {
        return mContext
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

 /**
  * Tab titles read by the navigator adapter and HomeIndicatorAdapter; they must keep the same
  * length and order as mFragments.
  */
 val  titleData = arrayListOf<String>()

}
