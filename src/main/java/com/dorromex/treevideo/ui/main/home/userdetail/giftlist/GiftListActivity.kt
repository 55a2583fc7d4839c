/*
 * Shows a user's received gifts in a four-column grid with pull-to-refresh and paging. The page
 * number p and the list data are shared by the refresh listener, getDataSuccess and onError.
 * Refresh resets p to 1, load more increments it, and a failed later page steps it back. Page 1
 * replaces data and hands it to the adapter, later pages append to it, and an empty combined list
 * shows layout_empty.
 */
package com.dorromex.treevideo.ui.main.home.userdetail.giftlist

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.view.View

import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.ui.main.mine.wallet.account.addaccount.AddAccountActivity
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_gift_list.*

import org.jetbrains.anko.startActivity

class GiftListActivity :
BaseActivity<GiftListContract.Present>(),GiftListContract.View{


    override fun setListener() {
        tv_account_add.setOnClickListener {
            startActivity<AddAccountActivity>()
        }
    }

    override fun onEmpty() {

    }

    override fun onError() {
        // A failed later page undoes the increment, e.g. p goes from 3 back to 2, so the next load
        // more asks for page 3 again.
        if (p > 1) {
            p--
            refresh_layout.finishLoadMore()
        } else {
            refresh_layout.finishRefresh()
        }
    }

    override fun getContext(): Context {
        return mContext
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_gift_list
    }

    var uid = ""

    override fun initLogic() {
        iv_back.setOnClickListener {
            finish()
        }
        tv_title.text = "礼物列表"

        uid = intent.getStringExtra("uid")
        // Load more is switched off here and nothing in this class switches it on, so requests
        // normally stay on page 1.
        refresh_layout.setEnableLoadMore(false)
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                //加载更多
                p++
                mPresenter.getData(p,uid)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                //刷新
                p = 1
                mPresenter.getData(p,uid)
            }
        })
        adapter = GiftListAdapter()
        adapter.setOnItemChildClickListener { adapter, view, position ->
        }
        recycler_view.layoutManager = GridLayoutManager(this,4)
        // Four columns to match the layout manager, spacing 20, with the outer edges included.
        recycler_view.addItemDecoration(GridSpacingItemDecoration(4,20,true))
        recycler_view.adapter = adapter
    }
    private var p = 1
    private val data = ArrayList<GiftListBean>()
    lateinit var adapter: GiftListAdapter

    override fun processLogic() {
        mPresenter.getData(p,uid)
    }

    override fun getMPresenter(): GiftListContract.Present {
        return GiftListPresent().apply { attachView(this@GiftListActivity) }
    }

    override fun getDataSuccess(list: MutableList<GiftListBean>) {
        // Fewer than 10 items marks the end, e.g. a page of 7 stops further load more.
        if (list.size < 10){
            refresh_layout.finishLoadMoreWithNoMoreData()
        }
        if (p == 1){
            data.clear()
            data.addAll(list)
            adapter.setNewData(data)
            refresh_layout.finishRefresh()
        }else{
            data.addAll(list)
            adapter.notifyDataSetChanged()
            refresh_layout.finishLoadMore()
        }
        //提示数据为空
        if (data.size > 0){
            layout_empty.visibility = View.GONE
        }else{
            layout_empty.visibility = View.VISIBLE
        }
    }
}
