/*
 * Shows the find-people tab: a search entry that opens SearchActivity and a refreshable list drawn
 * by DynamicAdapter. Loading is lazy, so loadData asks for data only when the tab is visible. The
 * refresh layout reuses the same getData call, setting page to 1 on pull-down and advancing it on
 * load-more. initAll binds the adapter to the RecyclerView, and setListener wires refresh, paging
 * and the search entry.
 */
package com.dorromex.treevideo.ui.main.addfriend.add.friend

import android.content.Context
import android.support.v7.widget.LinearLayoutManager

import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseLazyFragment
import com.dorromex.treevideo.ui.main.find.dynamic.DynamicAdapter
import com.dorromex.treevideo.ui.main.find.dynamic.DynamicItemBean
import com.dorromex.treevideo.ui.main.home.recommend.search.SearchActivity
import com.dorromex.treevideo.utils.LoginUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.fragment_find_friend.*

import org.jetbrains.anko.support.v4.startActivity

/**
 * 查找好友
 */
class FindFriendFragment : BaseLazyFragment<FindFriendContract.Present>(),
    FindFriendContract.View {
    /**
     * 1-based page index: onRefresh resets it to 1 and onLoadMore increments it, in both cases
     * before calling getData.
     */
    var page = 1
    var remberPosition = 0
    var adapter: DynamicAdapter? = null
    var dataList: ArrayList<DynamicItemBean> = ArrayList()
    override fun getMPresenter(): FindFriendContract.Present {
        return FindFriendPresent().apply { attachView(this@FindFriendFragment) }
    }

    override fun getContext(): Context = mContext

    /**
     * Receives the visibility flag from the lazy base class, and only a visible tab triggers a
     * fetch.
     */
    override fun loadData(isVisible: Boolean) {
        if (isVisible) {
            getData()
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_find_friend
    }

    override fun onError() {

    }

    override fun onEmpty() {

    }

    override fun initAll() {

        adapter = DynamicAdapter()
        // Set before the adapter is bound, so it is already in place when the RecyclerView first
        // lays out its items.
        adapter?.framType = 1
        recycler_view.layoutManager = object : LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
                override fun canScrollVertically(): Boolean {
                    // 禁止列表自身纵向滚动
                    return false
                }
            }


        // Binding attaches the adapter to recycler_view, so the list must already have its layout
        // manager at this point.
        adapter?.bindToRecyclerView(recycler_view)
        // The list gives up focus and cannot take it again, so focus stays with other views in the
        // layout.
        recycler_view.clearFocus()
        recycler_view.isFocusable=false
    }

    override fun setListener() {
        // Both callbacks go through getData and differ only in how they set page first.
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                getData()
            }

            override fun onLoadMore(refreshLayout: com.scwang.smartrefresh.layout.api.RefreshLayout) {
                page++
                getData()
            }

        })
        ll_search.setOnClickListener {
            // Anko's startActivity builds the Intent from the pairs, so SearchActivity receives
            // the extra "type" with the value 0.
            startActivity<SearchActivity>("type" to 0)
        }
    }

    fun getData() {
        LoginUtils.isLogin()
    }

    override fun processLogic() {

    }

    override fun onResume() {
        super.onResume()
    }
}
