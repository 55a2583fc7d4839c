/*
 * Shows a list of cities and posts the one the user taps through EventBus. initLogic sets up the
 * views and the adapter. processLogic then asks the presenter for page 1, and the presenter
 * answers through onDataListSuccess, which replaces or appends to data depending on page.
 * Pull-to-refresh resets the shared page counter and load-more advances it, so page must still
 * match the request in flight when its result arrives.
 */
package com.dorromex.treevideo.ui.main.select

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.utils.eventbus.Event
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_blacklist.*
import org.greenrobot.eventbus.EventBus

class SelectCityActivity : BaseActivity<SelectContract.Present>(),SelectContract.View {
    lateinit var adapter: CityListAdapter
    /**
     * Starts at 1; set back to 1 by refresh and raised by one on each load-more.
     */
    private var page = 1
    private var data = ArrayList<CityBean>()

    override fun setListener() {

    }

    override fun onDataListSuccess(list: MutableList<CityBean>) {
        // A page shorter than 10 items counts as the last one, so a reply of 7 cities stops
        // further load-more.
        if (list.size<10){
            refresh_layout.finishLoadMoreWithNoMoreData()
        }
        // Page 1 replaces everything, both on the first load and on refresh; later pages are
        // appended to data and the adapter is told to redraw.
        if (page==1){
            data.clear()
            data.addAll(list)
            adapter.setNewData(data)
            refresh_layout.finishRefresh()
        }else{
            data.addAll(list)
            adapter.notifyDataSetChanged()
            refresh_layout.finishLoadMore()
        }
        // The empty layout follows the total number of rows held, not the size of this reply.
        if (data.size>0){
            layout_empty.visibility = View.GONE
        }else{
            layout_empty.visibility = View.VISIBLE
        }
    }

    override fun processLogic() {
        mPresenter.getDataList(page)
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_blacklist
    }

    override fun getMPresenter(): SelectContract.Present {
        return SelectPresent().apply {
            attachView(this@SelectCityActivity)
        }
    }

    override fun initLogic() {
        iv_back.setOnClickListener {
            finish()
        }
        tv_title.text = resources.getString(R.string.select_city)
        // Load-more is turned off here, so only the refresh path requests data unless it is
        // enabled again.
        refresh_layout.setEnableLoadMore(false)
        refresh_layout.setOnRefreshLoadMoreListener(object :OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page += 1
                mPresenter.getDataList(page)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                mPresenter.getDataList(page)
            }
        })

        adapter = CityListAdapter()
        adapter.setOnItemClickListener { adapter, view, position ->

            EventBus.getDefault().post(Event(0,data[position]))
            finish()
        }

        recycler_view.layoutManager = object : LinearLayoutManager(this){
            // Returning false stops the list from scrolling vertically on its own.
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        recycler_view.adapter = adapter
    }

    override fun onError() {

    }

    override fun onEmpty() {

    }

    override fun getContext(): Context {
        return this
    }

}
