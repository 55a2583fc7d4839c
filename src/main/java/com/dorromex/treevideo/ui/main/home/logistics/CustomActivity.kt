/*
 * Shows a paged, pull-to-refresh list of articles for one category and opens NewsDetailsActivity
 * when a row is tapped. The page counter p drives loading: refresh and onResume set it to 1,
 * load-more raises it, and getData sends cateid and p to CustomPresent, which answers through
 * getDataSuccess or onError.
 */
package com.dorromex.treevideo.ui.main.home.logistics

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.ui.main.home.recommend.newsdetail.NewsDetailsActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.activity_custom.*
import org.jetbrains.anko.startActivity

class CustomActivity : BaseActivity<CustomContract.Present>(),CustomContract.View{
    private var data = arrayListOf<CustomBean>()
    lateinit var adapter:CustomAdapter
    private var p = 1
    var cateid = 1

    override fun getLayoutRes(): Int = R.layout.activity_custom

    override fun onEmpty() {
    }

    override fun onError() {
        // A failed load-more rolls p back so the next pull asks for the same page again; e.g. page
        // 3 fails, p returns to 2, and the next load-more requests 3.
        if (p > 1) {
            p--
            refresh_layout.finishLoadMore()
        } else {
            refresh_layout.finishRefresh()
        }
    }

    override fun setListener() {
    }

    override fun processLogic() {
    }

    override fun initLogic() {

        iv_back.setOnClickListener {
            finish()
        }

        // A missing extra defaults to category 1; values outside 1 to 4 set no title but are still
        // sent to the server and the adapter.
        cateid = intent.getIntExtra("cateid",1)
        if (cateid == 1){
            tv_title.text = resources.getString(R.string.home_news_hint)
        }else if (cateid == 2){
            tv_title.text = resources.getString(R.string.home_vi_qianzheng)
        }else if (cateid == 3){
            tv_title.text = resources.getString(R.string.home_wuliu)
        }else if (cateid == 4){
            tv_title.text = resources.getString(R.string.home_jigou)
        }

        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                p += 1
                getData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                p = 1
                getData()
            }
        })

        adapter = CustomAdapter()
        // Set before rows bind, since the adapter picks which row section to show from type.
        adapter.type = cateid
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = adapter

        // position indexes data, the list handed to the adapter for the first page.
        adapter.setOnItemClickListener { adapter, view, position ->
            startActivity<NewsDetailsActivity>("type" to cateid,"id" to data.get(position).article_id)
        }
    }

    override fun onResume() {
        super.onResume()
        // Each resume reloads from page 1, replacing any pages appended earlier.
        p = 1
        getData()
    }
    fun getData(){
        mPresenter.getData(cateid,p)
    }

    override fun getMPresenter(): CustomContract.Present {
        val present = CustomPresent()
        present.attachView(this)
        return present
    }

    override fun getContext(): Context = mContext

    override fun getDataSuccess(list: MutableList<CustomBean>) {

        // A page shorter than 10 rows means there is nothing further, so load-more is switched
        // off; e.g. 7 rows on page 2 ends paging.
        if (list.size < 10){//每页显示10条
            refresh_layout.finishLoadMoreWithNoMoreData()
        }

        // Page 1 replaces the list and ends the refresh spinner; later pages append and end the
        // load-more spinner.
        if (p == 1){//第一页
            data.clear()
            data.addAll(list)
            adapter.setNewData(data)
            refresh_layout.finishRefresh()
        }else{
            data.addAll(list)
            adapter.notifyDataSetChanged()
            refresh_layout.finishLoadMore()
        }

        if (data.size > 0){
            layout_empty.visibility = View.GONE
        }else{
            layout_empty.visibility = View.VISIBLE
        }
    }
}
