/*
 * Shows a paged list of ContentBean items, reloading page 1 whenever the screen resumes.
 * Pull-to-refresh and load-more on refresh_layout move the page counter, and getData passes it to
 * ComplaintPresenter. The presenter answers through onDataListSuccess or onError.
 * onDataListSuccess either replaces or extends dataList, then hands that list to ComplaintAdapter.
 * Tapping a row opens OrderDetailsActivity for that item.
 */
package com.dorromex.treevideo.ui.main.mine.myorder.complaint

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseKActivity
import com.dorromex.treevideo.ui.main.mine.myorder.ContentBean
import com.dorromex.treevideo.ui.main.mine.myorder.orderdetail.OrderDetailsActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_complaint.*
import org.jetbrains.anko.startActivity

class ComplaintActivity : BaseKActivity(),ComplaintContract.View {
    val mPresenter: ComplaintPresenter by lazy { ComplaintPresenter(this) }
    var adapter: ComplaintAdapter? = null
    /**
     * 1-based page number, sent to the presenter as "p".
     */
    var page = 1
    /**
     * Holds every loaded page; setNewData gets this same list, so adapter positions index it
     * directly.
     */
    val dataList = ArrayList<ContentBean>()

    override fun onDataListSuccess(list: List<ContentBean>) {
        if (page == 1) {
            dataList.clear()
            refresh_layout.finishRefresh()
        }
        // A page with fewer than 10 items ends load-more; for example, page 3 returning 4 items
        // shows no-more-data.
        if (list.size < 10) {
            refresh_layout.finishLoadMoreWithNoMoreData()
        }
        dataList.addAll(list)
        refresh_layout.finishLoadMore()
        adapter?.setNewData(dataList)
        // The empty view appears only when the accumulated list is empty, such as when page 1
        // returns nothing.
        if (dataList.size <= 0) {
            ll_empty.visibility = View.VISIBLE
        } else {
            ll_empty.visibility = View.GONE
        }
    }

    override fun initView() {
        mPresenter.attachView(this)
        iv_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })
        tv_title.setText(resources.getString(R.string.appley))
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page++
                getData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                getData()
            }

        })
        // canScrollVertically returns false, so the RecyclerView does not scroll vertically by
        // itself.
        recyclerView.layoutManager = object : LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }

        }
        adapter = ComplaintAdapter()

        adapter?.bindToRecyclerView(recyclerView)
        adapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // The id is passed as a string under the key "id".
                startActivity<OrderDetailsActivity>("id" to dataList.get(position).id.toString())
            }


        })

    }

    override fun initData() {

    }

    fun getData() {
        mPresenter.getDataList(page)
    }

    /**
     * initData is empty, so this is also the first load; every return to the screen restarts from
     * page 1.
     */
    override fun onResume() {
        super.onResume()
        page = 1
        getData()
    }

    override fun layoutId(): Int {
        return R.layout.activity_complaint
    }


    /**
     * A failed load-more rolls page back, so the next load-more asks for the same page again; for
     * example, page 3 fails, page becomes 2, and the retry requests 3.
     */
    override fun onError() {
        if (page > 1) {
            page--
            refresh_layout.finishLoadMore()
        } else {
            refresh_layout.finishRefresh()
        }
    }
}
