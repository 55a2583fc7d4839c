/*
 * Shows the list of invited users in pages, with pull-to-refresh and load-more. initLogic wires
 * the header, the refresh listener and the adapter, and processLogic then asks the presenter for
 * page 1. The presenter answers through getDataSuccess or onError, which merge rows into data and
 * close the refresh or load-more state. The page field is shared by all of these: it is raised
 * before a load-more, reset on refresh and stepped back when a load-more fails.
 */
package com.dorromex.treevideo.ui.main.mine.share.invitelist

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_invited_record.*

/**
 * 已邀请
 */
class InvitedListActivity : BaseActivity<InvitedListContract.Present>(), InvitedListContract.View {
    override fun getContext(): Context {
        return mContext
    }

    // Page number sent to the presenter; getDataSuccess checks page == 1 to choose between
    // replacing the rows and appending them.
    private var page: Int = 1
    lateinit var adapter: InvitedListAdapter
    // The list given to the adapter on page 1; later pages append to it and call
    // notifyDataSetChanged, so the adapter keeps reading this same list.
    private var data = ArrayList<InvitedListBean>()

    override fun getLayoutRes(): Int {
        return R.layout.activity_invited_record
    }

    var nowPeople: String=""
    override fun setListener() {

    }

    override fun processLogic() {
        mPresenter.getData(page)
    }

    override fun initLogic() {
        iv_back.setOnClickListener {
            finish()
        }
        tv_title.text = resources.getString(R.string.invitelist)

        // Count passed in by the caller under "people", shown in the header line below.
        nowPeople = intent.getStringExtra("people")

        tv_now_points.text = resources.getString(R.string.now_people) + "：$nowPeople/" + resources.getString(R.string.peoples)
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Raised before the request so the next page is fetched; onError steps it back if
                // the request fails.
                page++
                mPresenter.getData(page)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page=1
                mPresenter.getData(page)
            }
        })
        adapter = InvitedListAdapter()
        // The list's own vertical scrolling is turned off.
        recycler_view.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        recycler_view.adapter = adapter
    }

    override fun getDataSuccess(list: List<InvitedListBean>) {
        // A page with fewer than 10 rows is taken as the last one; for example, 7 rows on page 3
        // stops further load-more.
        if (list.size<10){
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
        // The empty view shows only when no rows have built up, for example when a refresh returns
        // 0 items.
        if (data.size>0){
            layout_empty.visibility=View.GONE
        }else{
            layout_empty.visibility=View.VISIBLE

        }
    }

    override fun onEmpty() {
    }

    override fun onError() {
        // After a failed load-more the page is stepped back, so the next pull asks for it again;
        // for example, if page 3 fails, page becomes 2 and the next load-more requests 3.
        if (page > 1) {
            page--
            refresh_layout.finishLoadMore()
        } else {
            refresh_layout.finishRefresh()
        }
    }

    // Builds a new presenter and attaches this activity as its view.
    override fun getMPresenter(): InvitedListContract.Present {
            val present = InvitedListPresent()
            present.attachView(this)
            return present
        }
}
