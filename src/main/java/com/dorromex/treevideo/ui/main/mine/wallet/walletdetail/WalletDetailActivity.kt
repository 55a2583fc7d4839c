/*
 * Shows the wallet bill history as a paged list with pull-to-refresh and load-more. initLogic
 * wires the back button, title, refresh listener and adapter, then processLogic asks the presenter
 * for page 1. Every response comes back through getDataSuccess, which uses the shared page counter
 * p to decide whether to replace or append rows and when to stop paging.
 */
package com.dorromex.treevideo.ui.main.mine.wallet.walletdetail

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_wallet_detail.*

/**
 * 钱包明细界面
 */
class WalletDetailActivity : BaseActivity<WalletDetailContract.Present>(), WalletDetailContract.View {


    override fun setListener() {

    }

    override fun onEmpty() {
    }

    override fun onError() {
    }

    override fun getMPresenter(): WalletDetailContract.Present {
        val present = WalletDetailPresent()
        present.attachView(this)
        return present
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_wallet_detail
    }


    override fun initLogic() {
        iv_back.setOnClickListener {
            finish()
        }

        tv_title.text = resources.getString(R.string.wallet_detail)

        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The counter moves before the request is sent, so getDataSuccess later sees p
                // above 1 and appends.
                p++
                mPresenter.getData(p)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to 1 makes the next response replace the list instead of appending to
                // it.
                p = 1
                mPresenter.getData(p)
            }

        })

        adapter = WalletDetailAdapter()
        recycler_view.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        recycler_view.adapter = adapter
    }

    override fun processLogic() {
        mPresenter.getData(p)
    }

    lateinit var adapter: WalletDetailAdapter
    private var data = ArrayList<WalletDetailBean>()
    private var p = 1

    override fun getContext(): Context {
        return mContext
    }

    override fun getDataSuccess(list: MutableList<WalletDetailBean>) {
        // A short page is taken as the last one: for example, 7 rows turns off further load-more,
        // while exactly 10 rows leaves it on.
        if (list.size < 10) {
            refresh_layout.finishLoadMoreWithNoMoreData()
        }
        if (p == 1) {
            data.clear()
            data.addAll(list)
            // Later pages are added to this same list and then redrawn with notifyDataSetChanged.
            adapter.setNewData(data)
            refresh_layout.finishRefresh()
        } else {
            data.addAll(list)
            adapter.notifyDataSetChanged()
            refresh_layout.finishLoadMore()
        }
        if (data.size > 0) {
            layout_empty.visibility = View.GONE
        } else {
            layout_empty.visibility = View.VISIBLE
        }

    }

}
