/*
 * Shows a paged list of fan entries with pull-to-refresh and load-more, backed by FansPresenter.
 * The page counter p drives every request: initData loads page 1, onLoadMore increments p, and
 * both onRefresh and a successful follow reset p to 1. Results arrive in onMyAttentionList, which
 * replaces data on page 1 and appends on later pages, then switches between the recycler and the
 * empty layout. Tapping a row's follow control sends that row's uid to attentionUser. The
 * presenter is attached in initView and detached in onDestroy.
 */
package com.dorromex.treevideo.ui.main.mine.fans

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseKActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_fans.*

class FansActivity : BaseKActivity(), FansContract.View {


    override fun onAttentionUser(info: String) {
        showToast(info)
        // After a follow succeeds, the list reloads from page 1, so earlier pages are replaced
        // rather than patched.
        p = 1
        mPresenter.myAttentionList("2", p)
    }

    override fun onMyAttentionList(list: MutableList<FansBean>) {
        // A page with fewer than 10 items counts as the last one. For example, 7 results on page 3
        // turn off further load-more.
        if (list.size < 10) {
            refresh_layout.finishLoadMoreWithNoMoreData()
        }

        if (p == 1) {
            data.clear()
            data.addAll(list)
            adapter.setNewData(data)
            refresh_layout.finishRefresh()
            if (list.isEmpty()){
                // The adapter's empty view is set only when the first page comes back empty.
                adapter.setEmptyView(R.layout.layout_empty,refresh_layout)
            }
        } else {
            data.addAll(list)
            adapter.notifyDataSetChanged()
            refresh_layout.finishLoadMore()

        }

        // Visibility follows the accumulated data, not this page alone. An empty page 3 after 20
        // loaded items keeps the recycler visible.
        if (data.size > 0) {
            layout_empty.visibility = View.GONE
            recycler_view.visibility = View.VISIBLE
        } else {
            layout_empty.visibility = View.VISIBLE
            recycler_view.visibility = View.GONE
        }
    }


    // The 1-based page number sent as "p" with every list request.
    private var p = 1
    private val mPresenter: FansPresenter by lazy {
        FansPresenter(this)
    }

    lateinit var adapter: FansAdapter
    private var data: ArrayList<FansBean> = ArrayList()

    override fun layoutId(): Int {
        return R.layout.activity_fans
    }

    override fun initView() {
        mPresenter.attachView(this)
        iv_back.setOnClickListener {
            finish()
        }
        tv_title.text = "\u7c89\u4e1d"


        // Load-more is enabled here, so onLoadMore fires when the list is scrolled to the end.
        refresh_layout.setEnableLoadMore(true)
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                p++
                mPresenter.myAttentionList("2", p)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                p = 1
                mPresenter.myAttentionList("2", p)
            }

        })

        adapter = FansAdapter()
        adapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.ll_guanzhu) {
                // Only taps on ll_guanzhu reach this branch, because FansAdapter registers that
                // child view. The uid is read from data at the clicked position.
                mPresenter.attentionUser(data[position].uid)
            }
        }


        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = adapter
    }

    override fun initData() {
        mPresenter.myAttentionList("2", p)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
