/*
 * Shows one category's items under a title and cover image, loading them in steps through the
 * presenter. Refresh, load-more and every onResume set p and call getData. The presenter answers
 * with getDataSuccess, which replaces or extends the shared data list, or with onError, which
 * rolls p back. The adapter renders data, and tapping a row opens NewsDetailsActivity for that
 * item.
 */
package com.dorromex.treevideo.ui.main.home.recommend.special.specialdetail

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.ui.main.home.recommend.newsdetail.NewsDetailsActivity
import com.dorromex.treevideo.utils.ImageLoader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.activity_special_detail.*
import org.jetbrains.anko.startActivity

class SpecialDetailActivity : BaseActivity<SpecialDetailContract.Present>(), SpecialDetailContract.View {
    private var cachedPresenter: SpecialDetailContract.Present? = null

    /**
     * Creates the presenter once and attaches this view before caching it, so later calls and
     * onDestroy use the same instance.
     */
    override fun getMPresenter(): SpecialDetailContract.Present {
        cachedPresenter?.let { return it }
        var presenter = SpecialDetailPresenter()
        presenter.attachView(this)
        cachedPresenter = presenter
        return presenter
    }

    override fun onDestroy() {
        // Detaches only if a presenter was ever created; when the cache is null, nothing is
        // detached.
        cachedPresenter?.detachView()
        super.onDestroy()
    }

    override fun useImmersionBar(): Boolean {
        return true
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_special_detail
    }

    override fun processLogic() {
    }

    override fun initLogic() {
        iv_back.setOnClickListener { finish() }
        // A missing extra gives 0, which is still sent as cate_id.
        cateid = intent.getIntExtra("cateid",0)
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Load-more asks for the next value of p, and onError undoes this increment if the
                // request fails.
                p++
                getData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                p = 1
                getData()
            }
        })
        adapter = SpecialDetailAdapter()
        // The layout manager refuses vertical scrolling, so the list does not scroll by itself.
        recyclerView.layoutManager = object : LinearLayoutManager(this){
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        recyclerView.adapter = adapter
        // position indexes data, the same list given to the adapter, and the item's thematic_id is
        // passed along with type 0.
        adapter.setOnItemClickListener{ adapter, view, position ->
            startActivity<NewsDetailsActivity>("type" to 0,"id" to data[position].thematic_id)
        }
    }

    override fun setListener() {
    }

    fun getData(){
        getMPresenter().getData(cateid,p)
    }

    override fun onError() {
        // Example: load-more raised p from 2 to 3 and failed, so p goes back to 2 and the next
        // load-more asks for 3 again. A failed first request only ends the refresh.
        if (p > 1) {
            p--
            refresh_layout.finishLoadMore()
        } else {
            refresh_layout.finishRefresh()
        }
    }

    override fun onEmpty() {
    }

    override fun getContext(): Context {
        return getMContext()
    }

    override fun onResume() {
        super.onResume()
        // Each resume reloads from p = 1, which replaces whatever is shown.
        p = 1
        getData()
    }

    override fun getDataSuccess(bean: SpecialDetailBean) {
        tv_title.text = "#" + bean.category.title
        ImageLoader.loadImage(this,image_bg,bean.category.cover_img)
        // The first request replaces the list; later requests append to it.
        if (p == 1){
            data.clear()
            refresh_layout.finishRefresh()
        }
        // A response with fewer than 10 items, for example 7, marks the end so load-more stops. A
        // response with 10 or more leaves it on.
        if (bean.list.size < 10){
            refresh_layout.finishLoadMoreWithNoMoreData()
        }
        data.addAll(bean.list)
        adapter.setNewData(data)
        refresh_layout.finishLoadMore()
        // The empty layout depends on the whole accumulated list, not only on this response.
        if (data.isEmpty()){
            layout_empty.visibility = View.VISIBLE
        }else{
            layout_empty.visibility = View.GONE
        }
    }

    private var p = 1

    lateinit var adapter : SpecialDetailAdapter
    private var data = ArrayList<SpecialDetailBean.SpecialItem>()

    var cateid = 0
}
