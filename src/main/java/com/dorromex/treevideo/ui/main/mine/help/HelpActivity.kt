/*
 * Shows a paged list of help questions and opens a detail screen for the tapped one. The page
 * number p and the accumulated list data live here; pull-to-refresh resets p to 1, load-more
 * increments it, and both ask the presenter for that page. The presenter's reply reaches
 * getDataSuccess, which replaces or appends to data according to p and then ends the matching
 * refresh or load-more.
 */
package com.dorromex.treevideo.ui.main.mine.help

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.ui.main.mine.help.helpdetail.HelpDetailActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.activity_help.*
import org.jetbrains.anko.startActivity

class HelpActivity : BaseActivity<HelpContract.Present>(), HelpContract.View {

    private var p = 1
    private var data = ArrayList<HelpBean>()
    lateinit var adapter : HelpAdapter

    override fun getMPresenter(): HelpContract.Present = HelpPresent().apply { attachView(this@HelpActivity) }

    override fun setListener() {
    }

    override fun initLogic() {
        iv_back.setOnClickListener {
            finish()
        }
        tv_title.text = "帮助中心"
        refresh_layout.isEnableLoadMore = true
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                //加载更多
                p++
                mPresenter.getData(p)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                //下拉刷新
                p = 1
                mPresenter.getData(p)
            }
        })
        adapter = HelpAdapter()
        // The tapped position indexes data, the same list given to the adapter, and that row's id
        // goes to the detail screen under the key "id".
        adapter.setOnItemClickListener { adapter, view, i ->
            startActivity<HelpDetailActivity>("id" to data[i].id)
        }
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = adapter
    }

    override fun processLogic() {
        mPresenter.getData(p)
    }

    override fun onEmpty() {
    }

    override fun onError() {
    }

    override fun getLayoutRes(): Int = R.layout.activity_help

    override fun getDataSuccess(list: MutableList<HelpBean>) {
        // A page shorter than 10 items, for example 7, is taken as the last one, and further
        // load-more is turned off.
        if(list.size < 10){
            refresh_layout.finishLoadMoreWithNoMoreData()
        }
        if(p == 1){
            data.clear()
            data.addAll(list)
            adapter.setNewData(data)
            refresh_layout.finishRefresh()
        }else{
            data.addAll(list)
            adapter.notifyDataSetChanged()
            refresh_layout.finishLoadMore()
        }
        // The empty-state image shows only when no items have been loaded at all.
        if(data.size > 0){
            iv_null.visibility = View.GONE
        }else{
            iv_null.visibility = View.VISIBLE
        }
    }

    override fun getContext(): Context = mContext
}
