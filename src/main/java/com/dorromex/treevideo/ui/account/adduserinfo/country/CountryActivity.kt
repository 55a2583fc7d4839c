/*
 * Shows a server list of countries and returns the one tapped through EventBus. initData and
 * pull-to-refresh both call getRegionList with parent "0" and type 0. getRegionListSuccess fills
 * the adapter, ends the refresh and shows or hides the empty layout. A tap posts MessageEvent code
 * 0 with that AreaBean and closes the screen.
 */
package com.dorromex.treevideo.ui.account.adduserinfo.country

import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseKActivity
import com.dorromex.treevideo.ui.account.adduserinfo.AreaBean
import com.dorromex.treevideo.ui.account.register.address.CountryPresenter
import com.dorromex.treevideo.widget.message.MessageEvent
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.activity_country.*

import org.greenrobot.eventbus.EventBus

/**
 * 选择国家Activity
 */
class CountryActivity : BaseKActivity(), CountryContract.View {

    private val mPresenter: CountryPresenter by lazy { CountryPresenter(this) }
    /**
     * Page number: 1 makes getRegionListSuccess replace the list, and any other value makes it
     * append.
     */
    private var p = 1
    /**
     * This is the same list the adapter shows, so a click position indexes the tapped AreaBean.
     */
    private var data = ArrayList<AreaBean>()
    lateinit var adapter: CountryAdapter

    override fun layoutId(): Int = R.layout.activity_country

    override fun initView() {
        mPresenter.attachView(this)
        iv_back.setOnClickListener { finish() }
        tv_title.text = "选择国家"
        // Only pull-to-refresh is enabled, and both callbacks request the same first-page
        // arguments.
        refresh_layout.setEnableLoadMore(false)
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPresenter.getRegionList("0", 0)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPresenter.getRegionList("0", 0)
            }
        })
        adapter = CountryAdapter()
        adapter.setOnItemClickListener { adapter, view, i ->
            EventBus.getDefault().post(MessageEvent(0, data[i]))
            finish()
        }
        recycler_view.setLayoutManager(LinearLayoutManager(this))
        recycler_view.setAdapter(adapter)
    }

    override fun initData() {
        mPresenter.getRegionList("0", 0)
    }

    override fun getRegionListSuccess(list: List<AreaBean>, type: Int) {
        // Fewer than 10 rows counts as the last page; for example, 7 countries marks no more data.
        if (list.size < 10) {
            refresh_layout.finishLoadMoreWithNoMoreData()
        }
        if (p == 1) {
            data.clear()
            data.addAll(list)
            adapter.setNewData(data)
            refresh_layout.finishRefresh()
        } else {
            data.addAll(list)
            adapter.notifyDataSetChanged()
            refresh_layout.finishLoadMore()
        }
        // This checks the accumulated list, so a first page of 0 rows shows the empty layout.
        if (data.size > 0) {
            layout_empty.visibility = View.GONE
        } else {
            layout_empty.visibility = View.VISIBLE
        }
    }
}
