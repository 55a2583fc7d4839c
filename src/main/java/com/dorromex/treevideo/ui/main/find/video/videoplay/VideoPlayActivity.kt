/*
 * Shows a vertical, swipeable list of videos loaded ten per page through the presenter, opening at
 * the item whose absolute position the caller passed in. initLogic reads the intent extras and
 * splits that position into a page number p and an in-page position selectindex. processLogic then
 * calls getData, which picks one of three presenter requests from isMyCollect and uid. Both
 * success callbacks replace or extend videoList depending on p, build the pager on the first
 * response and jump to selectindex. onError rolls p back, and load-more is enabled only while the
 * last item is on screen.
 */
package com.dorromex.treevideo.ui.main.find.video.videoplay

import android.content.Context
import android.support.v4.view.ViewPager
import android.view.View
import android.view.WindowManager

import com.gyf.immersionbar.ImmersionBar
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.ui.main.find.video.VideoBean
import com.dorromex.treevideo.ui.main.home.videolist.VerticalViewPagerAdapter
import com.dorromex.treevideo.ui.main.home.userdetail.userinfo.uservideo.UserVideoBean
import com.dorromex.treevideo.utils.LoginUtils
import com.dorromex.treevideo.utils.utilcode.ToastUtils
import com.dorromex.treevideo.utils.xpopupdialog.XPConfirmDialog
import com.lxj.xpopup.XPopup
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_video_play.*

class VideoPlayActivity : BaseActivity<VideoPlayContract.Present>(), VideoPlayContract.View {
    // Passed to the pager adapter in setPager; after later changes the adapter is told through
    // notifyDataSetChanged.
    private var videoList: ArrayList<VideoBean> = ArrayList()
    private var pagerAdapter: VerticalViewPagerAdapter? = null
    // Page that getData requests next: incremented before a load-more request and reset to 1 on
    // refresh.
    private var p: Int = 1
    // Item on the loaded page to jump to once data arrives, where 0 means no jump; any page
    // selection clears it, so later loads never move the pager back.
    var selectindex: Int = 0
    var isMine = false

    // Set to the pager position shown when a delete is confirmed.
    var remberPosition: Int = 0
    var uid: Int = 0

    override fun onEmpty() {
    }

    override fun onError() {
        // onLoadMore increments p before requesting, so a failed load-more undoes it and the next
        // attempt asks for the same page again.
        if (srl_page.isLoading) p--
        srl_page.finishRefresh()
        srl_page.finishLoadMore()
    }

    override fun getMPresenter(): VideoPlayContract.Present {
        return VideoPlayPresent().apply { this.attachView(this@VideoPlayActivity) }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_video_play

    }

    override fun useImmersionBar(): Boolean {
        return true
    }

    var index: Int = 0
    var isMyCollect: Boolean = false

    override fun initLogic() {
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.color_main)
            .statusBarDarkFont(false, 0f)
            .keyboardEnable(true)
            .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            .init()
        index = intent.getIntExtra("index", 0)
        uid = intent.getIntExtra("uid", 0)
        isMyCollect = intent.getBooleanExtra("isMyCollect", false)
        // Pages hold 10 items: find the page containing index and its position on that page
        if (index < 10) {
            p = 1
            selectindex = index
        } else {
            // Example: index 23 gives p = 3 and selectindex = 3, and item 3 of page 3 is absolute
            // item 23.
            p = index / 10 + 1
            selectindex = index % 10
        }

        // Load-more stays off until the last item is selected; see onPageSelected.
        srl_page.setEnableAutoLoadMore(false)
        srl_page.setEnableLoadMore(false)
        srl_page.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                p++
                getData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                p = 1
                getData()
            }
        })
    }

    fun setPager() {
        pagerAdapter = VerticalViewPagerAdapter(supportFragmentManager)

        vvp_back_play.setOffscreenPageLimit(10);
        pagerAdapter!!.setUrlList(videoList)
        vvp_back_play.adapter = pagerAdapter
        vvp_back_play.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Swiping past the last item can then fetch page p + 1, and selecting any other
                // item turns that off again.
                if (position == videoList.size - 1) {
                    srl_page.setEnableAutoLoadMore(true)
                    srl_page.setEnableLoadMore(true)
                } else {
                    srl_page.setEnableAutoLoadMore(false)
                    srl_page.setEnableLoadMore(false)
                }

                selectindex = 0
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }
        })




    }

    override fun setListener() {

        iv_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        tv_title.text = "视频列表"
    }

    override fun processLogic() {
        getData()
    }

    fun getData() {
        // My collected videos take priority. Otherwise a uid of 0 requests the general list and a
        // nonzero uid requests that user's videos.
        if (isMyCollect) {
            mPresenter.getMyCollectVideoList(p)
        } else if (uid == 0) {
            mPresenter.getVideoList(uid, p)
        } else {
            mPresenter.getUserVideoList(uid, p)

        }
    }

    override fun getContext(): Context {
        return getMContext()

    }

    override fun getDataListSuccess(list: List<VideoBean>) {
        // A page with fewer than 10 items, including an empty one, tells the refresh layout that
        // nothing more can be loaded.
        if (list.size < 10) {
            srl_page.finishLoadMoreWithNoMoreData()
        }
        // Page 1 replaces the list on first load or refresh, and later pages are appended. When
        // the screen opens on a later page, that page is appended to the still-empty list.
        if (p == 1) {
            videoList.clear()
            srl_page.finishRefresh()
        } else {
            srl_page.finishLoadMore()
        }
        videoList.addAll(list)
        // The adapter and its page listener are created only on the first successful response.
        if (pagerAdapter == null) {
            setPager()
        } else {
            pagerAdapter!!.notifyDataSetChanged()
        }
        // Jumps only while a nonzero position is still pending and the list is long enough to hold
        // it.
        if (selectindex != 0) {
            if (videoList.size > selectindex) {
                vvp_back_play.setCurrentItem(selectindex)
            }
        }
        // The empty layout is visible only when no videos are loaded.
        if (videoList.size > 0) {
            layout_empty.visibility = View.GONE

        } else {
            layout_empty.visibility = View.VISIBLE
        }
    }

    override fun getUserDataListSuccess(bean: UserVideoBean) {
        // Same paging and pager flow as getDataListSuccess, but the items come from
        // bean.video_list.
        if (bean.video_list.size < 10) {
            srl_page.finishLoadMoreWithNoMoreData()
        }
        if (p == 1) {
            videoList.clear()
            srl_page.finishRefresh()
        } else {
            srl_page.finishLoadMore()
        }
        videoList.addAll(bean.video_list)
        if (pagerAdapter == null) {
            setPager()
        } else {
            pagerAdapter!!.notifyDataSetChanged()
        }
        if (selectindex != 0) {
            if (videoList.size > selectindex) {
                vvp_back_play.setCurrentItem(selectindex)
            }
        }
        if (videoList.size > 0) {
            layout_empty.visibility = View.GONE

        } else {
            layout_empty.visibility = View.VISIBLE
        }

    }

    // After a successful delete the returned message is shown and the screen closes.
    override fun onDelMyDynamic(info: String) {
        ToastUtils.showShort(info)
        finish()
    }

    fun deleteDynamic() {
        XPopup.Builder(getMContext())
            .asCustom(
                XPConfirmDialog(
                    getMContext(),
                    resources.getString(R.string.delete),
                    resources.getString(R.string.sure_del_dynamic),
                    "确定",
                    object : XPConfirmDialog.XPConfirmDialogDelegate {
                        override fun onConfirm() {
                            remberPosition = vvp_back_play.currentItem
                            // The id of the video on screen is sent to the presenter for deletion.
                            mPresenter.delMyDynamic(videoList.get(vvp_back_play.currentItem).id.toString())

                        }
                    })
            ).show()
    }

    fun checkIsMine(uid: Int) {
        val userInfo = LoginUtils.getUserInfo()
        // True only when a user is logged in and their uid equals the given one.
        isMine = userInfo != null && uid == userInfo.uid
    }
}
