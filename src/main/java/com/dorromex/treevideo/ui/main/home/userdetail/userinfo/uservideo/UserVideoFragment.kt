/*
 * Shows a user's videos in a two-column grid that loads pages through a refresh layout.
 * Pull-to-refresh sets page back to 1, and load-more increments it. Both then call getData, which
 * asks the presenter for that page, and the presenter answers through getDataListSuccess or
 * onError. The page counter and dataList are shared between these paths: page 1 replaces the list,
 * and later pages are appended. The host must be a UserDetailActivity, because each result pushes
 * the video count to its tab.
 */
package com.dorromex.treevideo.ui.main.home.userdetail.userinfo.uservideo

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseLazyFragment
import com.dorromex.treevideo.ui.account.login.LoginActivity
import com.dorromex.treevideo.ui.main.find.video.VideoAdapter
import com.dorromex.treevideo.ui.main.find.video.VideoBean
import com.dorromex.treevideo.ui.main.find.video.videoplay.VideoPlayActivity
import com.dorromex.treevideo.ui.main.home.userdetail.UserDetailActivity
import com.dorromex.treevideo.utils.LoginUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_user_dynamic.*
import org.jetbrains.anko.startActivity

class UserVideoFragment : BaseLazyFragment<UserVideoContract.Present>(), UserVideoContract.View {
    var uid: Int = 0
    var adapter:VideoAdapter? = null
    var page = 1
    var dataList = arrayListOf<VideoBean>()
    companion object {
        // initAll reads uid back with arguments!!, so a fragment created without these arguments
        // fails there.
        fun newInstance(uid: Int):UserVideoFragment{
            val f = UserVideoFragment()
            val bundle = Bundle()
            bundle.putInt("uid",uid)
            f.arguments = bundle
            return f
        }
    }

    override fun getDataListSuccess(bean: UserVideoBean) {
        (activity as UserDetailActivity).setTabVideoNum(bean.video_nums)
        // A page of fewer than 10 videos is treated as the last one; for example, 7 items stop
        // further load-more.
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
        if (dataList.isEmpty()) {
            ll_empty_data.visibility = View.VISIBLE
        } else {
            ll_empty_data.visibility = View.GONE
        }
    }

    override fun onEmpty() {

    }

    override fun onError() {
        // Only a failed load-more rolls back. If page 3 fails, page returns to 2, so the next
        // load-more asks for 3 again. A failed first load or refresh leaves page unchanged.
        if (refresh_layout != null && refresh_layout.isLoading && page > 1) {
            page--
            refresh_layout.finishLoadMore()
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_user_dynamic
    }

    override fun processLogic() {

    }

    override fun getMPresenter(): UserVideoContract.Present {
        return UserVideoPresent().apply { attachView(this@UserVideoFragment) }
    }

    override fun initAll() {
        uid = arguments!!.getInt("uid", 0)
        adapter = VideoAdapter()
        // Vertical scrolling is turned off on the grid itself.
        recycler_view.layoutManager = object : GridLayoutManager(mContext, 2) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        adapter?.bindToRecyclerView(recycler_view)
        adapter?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            if (!LoginUtils.isLogin()) {
                activity!!.startActivity<LoginActivity>()
                return@OnItemClickListener
            }
            mContext.startActivity<VideoPlayActivity>("index" to position, "uid" to uid)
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

    override fun getContext(): Context {
        return mContext!!
    }

    /**
     * Data is fetched only when the fragment reports that it is visible, and the request uses
     * whatever page is current.
     */
    override fun loadData(isVisible: Boolean) {
        if (isVisible) {
            getData()
        }
    }

    fun getData() {
        mPresenter.getVideoList(uid, page)
    }
}
