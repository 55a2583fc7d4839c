/*
 * Shows a paged two-column grid of goods with pull-to-refresh and load-more. The field p holds the
 * page number: it is set to 1 on refresh, raised on load-more, and then sent to the presenter.
 * Results come back through getDataSuccess, which replaces the list on page 1 or appends to it
 * otherwise, then shows or hides the empty layout. onError undoes the page step. Tapping an item
 * opens its details by pro_id.
 */
package com.dorromex.treevideo.ui.main.home.goods

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.view.View

import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.ui.main.home.goods.goodsdetail.GoodsDetailsActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.activity_vi_goods.*
import org.jetbrains.anko.startActivity

class GoodsActivity : BaseActivity<GoodsContract.Present>(),GoodsContract.View{
    /**
     * Current page, starting at 1. onLoadMore raises it before fetching, and onError lowers it
     * again when a later page fails, so the next load-more asks for the same page.
     */
    private var p=1
    override fun getContext(): Context {
        return mContext
    }
   lateinit var adapter:GoodsAdapter
    override fun getDataSuccess(list: List<GoodsBean>) {
        // fewer than a full page means there is nothing left to load
        if (list.size<10)
        {
            refresh_layout.finishLoadMoreWithNoMoreData()
        }
       // Page 1 means a refresh or the first load, so the list is replaced rather than appended.
       if (p==1)
       {
           data.clear()
           data.addAll(list)
           adapter.setNewData(data)
           refresh_layout.finishRefresh()
       }else{
           data.addAll(list)
           adapter.notifyDataSetChanged()
           refresh_layout.finishLoadMore()
       }

        // Checked after merging, so an empty refresh shows the empty layout while an empty later
        // page leaves existing items visible.
        if (data.size > 0) {
            layout_empty.visibility = View.GONE
        } else {
            layout_empty.visibility = View.VISIBLE
        }

    }

    override fun getMPresenter(): GoodsContract.Present {
        return GoodsPresent().apply {
            attachView(this@GoodsActivity)
        }
    }
    override fun onEmpty() {
    }

    override fun onError() {
        if (p > 1) {
            p--
            refresh_layout.finishLoadMore()
        } else {
            refresh_layout.finishRefresh()
        }
    }

    override fun setListener() {
    }

    override fun getLayoutRes(): Int {
      return  R.layout.activity_vi_goods
    }

    override fun initLogic() {
        iv_back.setOnClickListener {
            finish()
        }
        tv_title.text=resources.getString(R.string.home_vi_goods)
        refresh_layout.setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                p++
                getData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                 p=1
                getData()
            }

        })
        adapter=GoodsAdapter()
        // The two-column grid does not scroll vertically on its own.
        recyclerView.layoutManager=object :GridLayoutManager(this,2){
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        recyclerView.adapter=adapter
        // Passes the tapped item's pro_id to GoodsDetailsActivity under the key "pro_id".
        adapter.setOnItemClickListener { adapter, view, position ->
            startActivity<GoodsDetailsActivity>("pro_id" to data[position].pro_id)
        }
    }
    private var data=ArrayList<GoodsBean>()
    /**
     * The first load uses the initial page of 1.
     */
    override fun processLogic() {
        getData()
    }

    fun getData() {
    getMPresenter().getData(p)
    }
}
