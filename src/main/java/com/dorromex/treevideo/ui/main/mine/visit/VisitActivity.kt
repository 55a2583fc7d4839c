/*
 * Shows the visitor list one page at a time through VisitPresent. Pull-to-refresh reloads page 1
 * and load-more asks for the next page. The listener sets the page counter before calling the
 * presenter. getDataSuccess and onError then read it to decide whether to replace or append, and
 * which refresh-layout animation to finish. processLogic makes the first request with page 1.
 */
package com.dorromex.treevideo.ui.main.mine.visit

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_visit.*

/**
 * 访问量
 */
class VisitActivity : BaseActivity<VisitContract.Present>(), VisitContract.View {

    lateinit var adapter: VisitAdapter
    // Page of the latest request; 1 means a successful result replaces the list instead of
    // appending.
    private var page = 1
    // All items loaded so far, in page order.
    private var data = ArrayList<VisitBean>()

    override fun setListener() {
    }

    @SuppressLint("SetTextI18n")
    override fun initLogic() {
        iv_back.setOnClickListener { finish() }
        tv_title.text = resources.getString(R.string.see_me)
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Raised before the request so getDataSuccess appends; onError lowers it again if
                // the request fails.
                page++
                mPresenter.getData(page)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                mPresenter.getData(page)
            }
        })

        adapter = VisitAdapter()
        // Vertical scrolling is switched off for this list, so it does not scroll under drags
        // itself.
        recycler_view.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        recycler_view.adapter = adapter

    }

    override fun processLogic() {
        mPresenter.getData(page)
    }

    override fun getContext(): Context {
        return mContext
    }

    /**
     * 获取数据
     */
    override fun getDataSuccess(list: List<VisitBean>) {
        // Fewer than 10 items is treated as the last page. For example, a page returning 4 visits
        // stops further load-more, while a full 10 leaves it on.
        if (list.size < 10) {
            refresh_layout.finishLoadMoreWithNoMoreData()
        }
        if (page == 1) {
            data.clear()
            data.addAll(list)
            adapter.setNewData(data)
            refresh_layout.finishRefresh()
        } else {
            data.addAll(list)
            adapter.notifyDataSetChanged()
            refresh_layout.finishLoadMore()
        }
        // The empty image depends on the whole accumulated list, not the page just received.
        if (data.size > 0) {
            iv_null.visibility = View.GONE
        } else {
            iv_null.visibility = View.VISIBLE
        }
    }

    override fun getMPresenter(): VisitContract.Present {
        return VisitPresent().apply { attachView(this@VisitActivity) }
    }

    override fun onError() {
        // A failed load-more undoes its increment. If page 3 fails, page drops back to 2, so the
        // next load-more asks for 3 again.
        if (page > 1) {
            page--
            refresh_layout.finishLoadMore()
        } else {
            refresh_layout.finishRefresh()
        }
    }

    override fun onEmpty() {
    }

    override fun getLayoutRes(): Int = R.layout.activity_visit
}
