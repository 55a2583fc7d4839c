/*
 * Shows one user's videos in a three-column grid with pull-to-refresh and load-more, fetched
 * through AllVideoPresent. initAll reads the uid extra and binds a UserVideoAdapter. The refresh
 * listener sets page and calls getData, and getDataListSuccess or onError reports back. page
 * decides whether video_list replaces or extends dataList, and it is stepped back when a load-more
 * fails.
 */
package com.dorromex.treevideo.ui.main.home.userdetail.allvideo

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.ui.account.login.LoginActivity
import com.dorromex.treevideo.ui.main.find.video.videoplay.VideoPlayActivity
import com.dorromex.treevideo.ui.main.home.userdetail.UserVideoAdapter
import com.dorromex.treevideo.ui.main.home.userdetail.UserVideoBean
import com.dorromex.treevideo.utils.LoginUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.fragment_user_dynamic.*
import org.jetbrains.anko.startActivity

class AllVideoActivity : BaseActivity<AllVideoContract.Present>(), AllVideoContract.View {

    var adapter: UserVideoAdapter? = null

    var uid = ""

    /**
     * Starts at 1; a result that arrives while page is 1 clears dataList and ends the refresh
     * first.
     */
    var page = 1

    var dataList = arrayListOf<UserVideoBean>()

    override fun getDataListSuccess(bean: AllVideoBean) {
        // A page with fewer than 10 videos turns load-more off: 10 videos and then 7 videos give
        // 17 cells.
        if (bean.video_list.size < 10) {
            refresh_layout.finishLoadMoreWithNoMoreData()
        }
        if (page == 1) {
            dataList.clear()
            refresh_layout.finishRefresh()
        }
        dataList.addAll(bean.video_list)
        adapter?.setNewData(dataList)
        refresh_layout.finishLoadMore()

        if(dataList.isEmpty()){
            ll_empty_data.visibility = View.VISIBLE
        }else{
            ll_empty_data.visibility = View.GONE
        }
    }

    override fun initLogic() {
        initAll()
    }

    fun initAll() {
        iv_back.setOnClickListener { finish() }
        tv_title.text = "全部视频"

        // uid is kept as a string here but converted with toInt for both the request and the
        // player screen.
        uid = intent.getStringExtra("uid")

        adapter = UserVideoAdapter()
        recycler_view.layoutManager = object : GridLayoutManager(mContext, 3) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        adapter?.bindToRecyclerView(recycler_view)
        // Users who are not logged in go to LoginActivity instead; everyone else opens
        // VideoPlayActivity with the clicked grid position and the user id, not the bean itself.
        adapter?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            if (!LoginUtils.isLogin()) {
                startActivity<LoginActivity>()
                return@OnItemClickListener
            }
            mContext.startActivity<VideoPlayActivity>("index" to position, "uid" to uid.toInt())
        }
    }

    override fun setListener() {
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page += 1
                getData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                getData()
            }
        })
    }

    override fun onResume() {
        super.onResume()
    }

    override fun processLogic() {
        getData()
    }

    override fun onEmpty() {
    }

    override fun onError() {
        // A failed first page leaves page at 1; a failed load-more steps page back, for example
        // from 4 to 3, so the next try asks for page 4 again.
        if (page > 1) {
            page -= 1
            refresh_layout.finishLoadMore()
        }
    }

    override fun getContext(): Context = mContext

    //-----------------------------获取数据-----------------------------
    fun getData() {
        mPresenter.getVideoList(uid.toInt(), page)

    }

    override fun getMPresenter(): AllVideoContract.Present {
        val present = AllVideoPresent()
        present.attachView(this)
        return present
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_user_dynamic
    }
}
