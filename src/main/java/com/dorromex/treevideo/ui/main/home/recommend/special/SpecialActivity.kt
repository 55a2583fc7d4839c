/*
 * Shows the list of topic categories and opens a detail screen for the one tapped. getMPresenter
 * creates the presenter and attaches this activity as its view. processLogic then starts the first
 * fetch. getDataSuccess replaces the shown list, hands it to the adapter and ends the refresh.
 * Pull-to-refresh sets p back to 1 and fetches again, and load-more is switched off when the
 * screen is set up.
 */
package com.dorromex.treevideo.ui.main.home.recommend.special

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.ui.main.home.recommend.special.specialdetail.SpecialDetailActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_special.*
import org.jetbrains.anko.startActivity

class SpecialActivity : BaseActivity<SpecialContract.Present>(), SpecialContract.View {
    private var p: Int = 1
    lateinit var adapter:SpecialAdapter
    private var data = arrayListOf<SpecialBean>()
    /**
     * The presenter is attached at creation, so mView is set before processLogic triggers the
     * first request.
     */
    override fun getMPresenter(): SpecialContract.Present = SpecialPresenter().apply { attachView(this@SpecialActivity) }

    override fun initLogic() {
        iv_back.setOnClickListener { finish() }
        tv_title.text = resources.getString(R.string.more_special)
        // With load-more off, only onRefresh is reached from the refresh layout, and onLoadMore
        // does not run from the layout.
        refresh_layout.setEnableLoadMore(false)
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                p += 1
                getData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                p = 1
                getData()
            }

        })
        adapter = SpecialAdapter()
        // Returning false stops the RecyclerView from handling vertical scrolling itself.
        recyclerView.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        recyclerView.adapter = adapter
        // The click position indexes into data. It is the same list handed to the adapter in
        // getDataSuccess, so row i maps to that row's cate_id.
        adapter.setOnItemClickListener { _, _, i ->
            startActivity<SpecialDetailActivity>(
                    "cateid" to data[i].cate_id)
        }

    }

    override fun onEmpty() {

    }

    override fun onError() {

    }

    override fun setListener() {

    }

    override fun processLogic() {
        getData()
    }

    fun getData() {
        mPresenter.getData()

    }

    override fun getContext(): Context {
        return mContext
    }

    override fun getDataSuccess(list: List<SpecialBean>) {
       // The list is cleared before adding, so each response replaces the shown items instead of
       // being added to them.
       data.clear()
        data.addAll(list)
        adapter.setNewData(data)
        refresh_layout.finishRefresh()
    }

    override fun getLayoutRes(): Int = R.layout.activity_special
}
