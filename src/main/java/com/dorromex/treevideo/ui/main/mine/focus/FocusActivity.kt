/*
 * Shows a paged, pull-to-refresh list of followed users and lets each row's follow button send a
 * follow request. initView connects the presenter, refresh layout and adapter, then initData asks
 * for page 1. The presenter answers through onMyAttentionList, which reads page to decide whether
 * to replace or append to data. A follow reply shows a toast and reloads page 1. adapter is
 * lateinit, so list callbacks rely on initView having run first.
 */
package com.dorromex.treevideo.ui.main.mine.focus

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseKActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_focus.*

class FocusActivity : BaseKActivity(), FocusContract.View {

    private val mPresenter: FocusPresenter by lazy { FocusPresenter(this) }

    override fun onAttentionUser(info: String) {
        showToast(info)
        // Re-fetches from page 1 so the follow buttons reflect the server state.
        page = 1
        mPresenter.myAttentionList("1", page)
    }

    // The 1-based page of the latest request. Refresh and follow replies reset it to 1, and
    // load-more increments it before asking.
    private var page = 1
    lateinit var adapter: FocusAdapter
    private var data: ArrayList<FocusBean> = arrayListOf()

    override fun onMyAttentionList(list: List<FocusBean>) {
        // Fewer than 10 rows is taken as the last page. For example, 7 rows on page 2 shows the
        // no-more-data footer.
        if (list.size < 10) {
            refresh_layout.finishLoadMoreWithNoMoreData()
        }
        if (page == 1) {
            data.clear()
            data.addAll(list)
            adapter.setNewData(data)
            refresh_layout.finishRefresh()
            if (list.isEmpty()) {
                adapter.setEmptyView(R.layout.layout_empty, refresh_layout)
            }
        } else {
            data.addAll(list)
            adapter.notifyDataSetChanged()
            refresh_layout.finishLoadMore()
        }
        // This is decided on the whole accumulated list, not on this page alone. An empty page 3
        // after 20 rows keeps the list visible.
        if (data.size > 0) {
            layout_empty.visibility = View.GONE
            recycler_view.visibility = View.VISIBLE
        } else {
            layout_empty.visibility = View.VISIBLE
            recycler_view.visibility = View.GONE
        }
    }

    override fun layoutId(): Int = R.layout.activity_focus

    override fun initData() {
        mPresenter.myAttentionList("1", page)
    }

    override fun initView() {
        mPresenter.attachView(this)

        iv_back.setOnClickListener { finish() }

        tv_title.text = "关注"

        refresh_layout.setEnableLoadMore(true)
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page++
                mPresenter.myAttentionList("1", page)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                mPresenter.myAttentionList("1", page)
            }
        })

        adapter = FocusAdapter()

        adapter.setOnItemChildClickListener { _, view, i ->
            if (view.id == R.id.ll_guanzhu) {
                // i is a row position and indexes data, which page loads fill in the same order
                // the adapter shows.
                mPresenter.attentionUser(data[i].uid)
            }
        }
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = adapter
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
