/*
 * Shows a paged grid of ReplyBean items, four per row, with pull-to-refresh and load-more that
 * both work through the page counter p. The presenter's getData(p) is called once in processLogic,
 * again on refresh with p reset to 1, and on load-more with p raised by one. Results come back in
 * getDataSuccess, which replaces the list for page 1 and appends for later pages. onError rolls p
 * back so the next attempt asks for the same page again.
 */
package com.dorromex.treevideo.ui.main.find.reply

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.ui.main.mine.wallet.account.addaccount.AddAccountActivity
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.activity_reply.*

import org.jetbrains.anko.startActivity

class ReplyActivity : BaseActivity<ReplyContract.Present>(), ReplyContract.View {

    private val data = mutableListOf<ReplyBean>()
    /**
     * Number of the page last requested, starting at 1; it is raised before a load-more request
     * and lowered again if that request fails.
     */
    private var p = 1
    lateinit var adapter : ReplyAdapter

    override fun getContext(): Context {
        return mContext
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_reply
    }

    override fun getMPresenter(): ReplyContract.Present {
        return ReplyPresent().apply {
            attachView(this@ReplyActivity)
        }
    }

    override fun initLogic() {
        iv_back.setOnClickListener {
            finish()
        }
            tv_title.setText("回复详情")
            refresh_layout.setEnableLoadMore(true)
            refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // Raised before the call so the request asks for the next page; with page 2
                    // shown, p becomes 3.
                    p++
                    mPresenter.getData(p)
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Going back to 1 makes getDataSuccess clear the list instead of appending.
                    p=1
                    mPresenter.getData(p)
                }

            })
            adapter = ReplyAdapter().apply {
                setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener{
                    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

                    }
                })
            }
            recycler_view.layoutManager = GridLayoutManager(this,4)
            // Four columns with a spacing of 20 that also applies to the outer edges, matching the
            // span count of the layout manager above.
            recycler_view.addItemDecoration(GridSpacingItemDecoration(4, 20, true))
            recycler_view.adapter = adapter

    }

    override fun setListener() {
        tv_account_add.setOnClickListener {
            startActivity<AddAccountActivity>()
        }
    }

    override fun processLogic() {
        mPresenter.getData(p)
    }

    override fun onError() {
        // Undoes the increment from onLoadMore: a failed load of page 3 sets p back to 2, so the
        // next pull asks for page 3 again.
        if (p > 1) {
            p--
            refresh_layout.finishLoadMore()
        } else {
            refresh_layout.finishRefresh()
        }
    }

    override fun onEmpty() {

    }

    override fun getDataSuccess(list: List<ReplyBean>) {
        // A page with fewer than 10 items is taken as the last one; a page of exactly 10 keeps
        // load-more enabled, and this check runs for page 1 as well.
        if (list.size < 10){
            refresh_layout.finishLoadMoreWithNoMoreData()
        }
        if (p == 1){
            data.clear()
            data.addAll(list)
            adapter.setNewData(data)
            refresh_layout.finishRefresh()
        }else{
            // Later pages are appended to the same list the adapter was given, then the whole grid
            // is redrawn.
            data.addAll(list)
            adapter.notifyDataSetChanged()
            refresh_layout.finishLoadMore()

        }
        // The empty view depends on the combined list, so it shows only when page 1 returned
        // nothing.
        if (data.size > 0){
            layout_empty.visibility = View.GONE
        }else{
            layout_empty.visibility = View.VISIBLE
        }
    }
}
