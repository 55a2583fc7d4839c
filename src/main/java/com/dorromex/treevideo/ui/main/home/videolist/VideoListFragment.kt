/*
 * Shows a vertically paged feed of videos: the recommended feed (type 0) with a scrolling banner
 * of titles on top, or the followed feed, which loads only for a logged-in user. Refresh,
 * load-more, page swipes and deletion all set the page counter p and call getData, which asks the
 * presenter for that page. The presenter's callbacks fill videoList and rebuild or update the
 * pager, and onBannerListSuccess fills the banner. p, selectindex and isCanloadmore are shared by
 * these paths and decide which page is fetched and which item is shown after a reload.
 */
package com.dorromex.treevideo.ui.main.home.videolist

import android.content.Context
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View

import com.gongwen.marqueen.SimpleMF
import com.gongwen.marqueen.SimpleMarqueeView
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseLazyFragment
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.ui.main.find.dynamic.report.ReportActivity
import com.dorromex.treevideo.ui.main.find.video.VideoBean
import com.dorromex.treevideo.ui.main.home.userdetail.userinfo.uservideo.UserVideoBean
import com.dorromex.treevideo.utils.LoginUtils
import com.dorromex.treevideo.utils.utilcode.ToastUtils
import com.dorromex.treevideo.utils.xpopupdialog.DynamicMoreDialog
import com.dorromex.treevideo.utils.xpopupdialog.XPConfirmDialog
import com.dorromex.treevideo.widget.webview.CustomWebViewActivity
import com.lxj.xpopup.XPopup
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.activity_video_play.*
import org.jetbrains.anko.startActivity

class VideoListFragment : BaseLazyFragment<VideoListContract.Present>(), VideoListContract.View {

    /**
     * Feed kind read from the "type" argument: 0 loads the recommended feed and the banner, any
     * other value loads the followed feed.
     */
    var type = 0
    private var pagerAdapter: VerticalViewPagerAdapter? = null
    var isMine = false
    var uid = 0
    /**
     * Absolute position of the item to open, turned into a page and an in-page position by
     * initLogic.
     */
    var index = 0
    /**
     * Position in videoList to jump to after the next load; 0 means stay on the first item.
     */
    var selectindex = 0
    var remberPosition = 0
    var isShowTopBanner = true
    /**
     * Cleared once a page returns fewer than 10 items, which stops swipe-triggered paging.
     */
    var isCanloadmore = true

    /**
     * 1-based page number sent to the presenter; 1 means the next result replaces videoList
     * instead of extending it.
     */
    var p = 1
    var bannerList = ArrayList<VideoBannerBean>()
    private var videoList = ArrayList<VideoBean>()

    override fun getLayoutRes()= R.layout.activity_video_play

    override fun initAll() {
        // arguments!! throws if the fragment was built without a Bundle, so instances should come
        // from newInstance.
        type = arguments!!.getInt("type", 0)
        title_bar.visibility = View.GONE
        initLogic()


    }

    override fun onEmpty() {

    }

    override fun onError() {

    }

    override fun processLogic() {
    }

    /**
     * isRefresh is ignored: every load restarts from page 1.
     */
    override fun loadData(isRefresh: Boolean) {
        p = 1
        getData()
    }
    companion object {
        fun newInstance(tab: Int):VideoListFragment{
            val fragment = VideoListFragment()
            val bundle = Bundle()
            bundle.putInt("type", tab)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Asks for confirmation, then deletes the item currently on screen; the result arrives in
     * onDelMyDynamic.
     */
    fun deleteDynamic() {
        XPopup.Builder(mContext).asCustom(
            XPConfirmDialog(mContext, resources.getString(R.string.delete),
                resources.getString(R.string.sure_del_dynamic), "确定",
                object : XPConfirmDialog.XPConfirmDialogDelegate {
                    override fun onConfirm() {
                        remberPosition = vvp_back_play.currentItem

                        // The item is read at confirm time, so it is whatever page is showing when
                        // the user taps confirm.
                        mPresenter.delMyDynamic(videoList[vvp_back_play.currentItem].id.toString())
                    }
                })
        ).show()
    }


    /**
     * Reloads from page 1, so the pager is rebuilt without the deleted item.
     */
    override fun onDelMyDynamic(info: String) {
        ToastUtils.showShort(info)
        p = 1
        getData()

    }





    fun getData() {
        // Returns until the base class marks the views as ready, so early calls fetch nothing.
        if (!isPrepared) return

        if (type==0){
            //推荐
            mPresenter.getVideoList( uid,p)
            if (isShowTopBanner){
                mPresenter.getBannerList()
                ll_top_anim.visibility = View.VISIBLE
            }else{
                ll_top_anim.visibility = View.GONE
            }
        }else{
            // 关注
            if (!LoginUtils.isLogin()) return
            mPresenter.getFollowVideoList(uid,p)
            ll_top_anim.visibility = View.GONE

        }

    }


    /**
     * Becoming visible resets p to 1, and the visibility is passed on to the video page currently
     * in front.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser){
            p=1
        }
        pagerAdapter?.mCurrentPrimaryItem?.setUserVisibleHint(isVisibleToUser)
    }
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // A hidden fragment reports its front page as not visible, and a shown one as visible.
        pagerAdapter?.mCurrentPrimaryItem?.setUserVisibleHint(!hidden)

    }
    override fun onStart() {
        super.onStart()
        // The banner flips only between onStart and onStop.
        simpleMarqueeView.startFlipping()

    }
    override fun onStop() {
        super.onStop()
        simpleMarqueeView.stopFlipping()
    }





    override fun getContext(): Context= mContext
    /**
     * Titles are collected in bannerList order, so a click position in the marquee indexes
     * bannerList directly.
     */
    override fun onBannerListSuccess(list: List<VideoBannerBean>) {
        this.bannerList.clear()
        this.bannerList.addAll(list)


        val tittleList = arrayListOf<String>()
        for (i in 0 until list.size){
            tittleList.add( list[i].title)
        }

        val marqueeFactory1 = SimpleMF<String>(context)
        marqueeFactory1.setData(tittleList)
        (simpleMarqueeView as SimpleMarqueeView<String>).setMarqueeFactory(marqueeFactory1)
        simpleMarqueeView.startFlipping()
    }
    override fun getDataListSuccess(list: List<VideoBean>) {
        // A page shorter than 10 is taken as the last one; for example 7 items turn load-more off
        // until a later page has 10 or more.
        if (list.size<10){
            isCanloadmore = false
            srl_page.setEnableLoadMore(false)
        }else{
            isCanloadmore = true

        }



        // Page 1 replaces the list and ends the refresh spinner; later pages append and end the
        // load-more spinner.
        if (p==1){
            videoList.clear()
            srl_page.finishRefresh()
        }else{
            srl_page.finishLoadMore()
        }

        videoList.addAll(list)

        // The adapter is never updated in place here: its fragments are destroyed, the views
        // removed and a new adapter built over the whole list.
        if (pagerAdapter == null) {
            if (videoList.isNotEmpty()) {
                setPager()
            }
        } else {
            pagerAdapter?.destroyAllFragment()
            vvp_back_play.removeAllViews()
            pagerAdapter = null
            if (videoList.isNotEmpty()) {
                setPager()
            }
        }

        // Restores the item the user was on. After paging from item 9 of a 10-item list,
        // selectindex is 9, so the rebuilt 20-item pager returns to item 9 instead of item 0.
        if (selectindex!=0&&videoList.size>selectindex){
            vvp_back_play.setCurrentItem(selectindex)
        }
        // With an empty result any pager is torn down and the empty layout is shown.
        if (videoList.size>0){
            layout_empty.visibility = View.GONE
        }else{
            if (pagerAdapter!=null){
                pagerAdapter?.destroyAllFragment()
                vvp_back_play.removeAllViews()
                pagerAdapter = null
            }
            layout_empty.visibility = View.VISIBLE
        }
    }

    /**
     * Unlike getDataListSuccess, this keeps the adapter and only swaps its list, and it leaves
     * isCanloadmore and the refresh spinners untouched.
     */
    override fun getUserDataListSuccess(bean: UserVideoBean) {
        val userLen = bean.video_list.size


        if (p==1){
            videoList.clear()
        }

        videoList.addAll(bean.video_list)

        if (pagerAdapter == null) {
            if (videoList.isNotEmpty()) {
                setPager()
            }
        } else {
           pagerAdapter?.setUrlList(videoList)
            pagerAdapter?.notifyDataSetChanged()
        }

        if (videoList.size>0){
            layout_empty.visibility = View.GONE
        }else{
            layout_empty.visibility = View.VISIBLE
        }
    }

    /**
     * isMine is true only when a user is logged in and uid matches that user's uid.
     */
    fun checkIsMine(uid: Int) {
        val userInfo = LoginUtils.userInfo
        isMine = userInfo != null && uid == userInfo.uid
    }
    /**
     * Maps an absolute item index onto 10-item pages. Example: index 25 gives p = 25/10+1 = 3 and
     * selectindex = 25%10 = 5, the sixth item of page 3.
     */
    fun initLogic() {
            // pages hold 10 items: derive the page and the position inside it from index
            if (index<10){
                p = 1
                selectindex = index
            }else{

                p=index/10+1
                selectindex = index%10
            }



            // Pull-up paging stays off until the user swipes to the last item, where
            // onPageSelected turns it on.
            srl_page.setEnableAutoLoadMore(false)

            srl_page.setEnableLoadMore(false)
            srl_page.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // Each pull-up fetches the following page, appended by getDataListSuccess.
                    p += 1

                    getData()


                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    p = 1

                    getData()

                }
            })


    }

    override fun getMPresenter(): VideoListContract.Present {
        return VideoListPresent().apply {
            attachView(this@VideoListFragment)
        }
    }
    fun setPager() {

        // Built on the fragment's own fragmentManager, which throws if the fragment is detached.
        pagerAdapter = VerticalViewPagerAdapter(fragmentManager!!)

        // Keeps every page alive off screen, which is why reloads destroy all adapter fragments
        // before rebuilding.
        vvp_back_play.offscreenPageLimit = videoList.size
        pagerAdapter!!.setUrlList(videoList)
        vvp_back_play.adapter = pagerAdapter
        vvp_back_play.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {

                // Reaching the last item fetches the next page and records the position so the
                // rebuilt pager can return to it.
                if (position == videoList.size - 1) {

                    if (isCanloadmore){
                        p += 1
                        getData()
                        srl_page.setEnableLoadMore(true)
                        selectindex = position

                    }
                } else {
                    // Any other item turns pull-up paging off and clears the saved position.
                    srl_page.setEnableLoadMore(false)
                    selectindex = 0
                }
            }
        })
    }
    override fun setListener() {
        image_more.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Marks the item as owned when uid matches the logged-in user; the dialog then
                // receives isMine.
                if (uid > 0) {
                    val userInfo = LoginUtils.userInfo
                    if (userInfo != null && uid == userInfo.uid) {
                        isMine = true
                    }
                }
                XPopup.Builder(mContext).asCustom(DynamicMoreDialog(mContext, isMine, false, object : DynamicMoreDialog.DynamicMoreDialogDelegate {
                    override fun onDelete() {
                        if (!LoginUtils.isLogin()) return
                        deleteDynamic()
                    }

                    override fun onReport() {
                        if (!LoginUtils.isLogin()) return

                        // Opens the report screen with type 3 and the id of the item now on
                        // screen.
                        mContext.startActivity<ReportActivity>("type" to 3,"dynamicid" to videoList[vvp_back_play.currentItem].id.toString())
                    }

                    override fun onNoLike() {

                    }
                })).show()
            }

        })
        simpleMarqueeView.setOnItemClickListener { tv, data, position ->
            val currentId = bannerList.get(position).id

            val currentTittle = bannerList.get(position).title


            // Opens the article for the tapped banner entry, with its id in the query string and
            // its title on the screen.
            activity!!.startActivity<CustomWebViewActivity>("url" to UrlUtils.getArticleinfo+"?id=$currentId","title" to currentTittle)
        }
        image_close.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Closing the banner also stops later getData calls from fetching it again.
                isShowTopBanner = false
                ll_top_anim.visibility = View.GONE
            }
        })
    }

}
