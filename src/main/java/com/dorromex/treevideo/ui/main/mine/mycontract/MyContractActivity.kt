/*
 * Lists the user's contract applications page by page and lets each row be answered with its left
 * or right button. Refresh resets the page counter p to 1, and load-more increments it before
 * asking the presenter. Results come back through getDataSuccess, which replaces or appends rows
 * in the data list shared with the adapter. After an answer is handled, the screen shows the
 * returned message and reloads from page 1.
 */
package com.dorromex.treevideo.ui.main.mine.mycontract

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.activity_my_collect.*

class MyContractActivity :BaseActivity<MyContractContract.Present>(),MyContractContract.View{

    private var p = 1
    private var data = ArrayList<MyContractBean>()
    lateinit var adapter: MyContractAdapter


    override fun onContractApiDoHandleApply(msg: String) {
        showToast(msg)
        p = 1
        getMPresenter().getData(p)
    }

    // Each call builds and attaches a new presenter, so every request below runs on its own
    // instance.
    override fun getMPresenter(): MyContractContract.Present {
        val myContractPresent = MyContractPresent()
        myContractPresent.attachView(this)
        return myContractPresent
    }

    override fun setListener() {

    }

    override fun initLogic() {
        iv_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        tv_title.text = "我的契约"
        // The shared activity_my_collect layout has a clear button that this screen hides.
        tv_my_collect_clear.visibility = View.GONE
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // p goes up before the request and onError takes it back down. So if loading page
                // 3 fails, p returns to 2 and the next load-more asks for page 3 again.
                p++
                getMPresenter().getData(p)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                p = 1
                getMPresenter().getData(p)
            }
        })
        adapter = MyContractAdapter()
        adapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, BaseViewHolder>, view: View, position: Int) {
                // tv_left sends the row's id with "2" and tv_right sends it with "1"; the id is
                // sent as a string.
                if (view.id == R.id.tv_left) {
                    getMPresenter().contractApiDoHandleApply(data[position].id.toString(),"2")
                } else if (view.id == R.id.tv_right) {
                    getMPresenter().contractApiDoHandleApply(data[position].id.toString(),"1")
                }
            }
        })

        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = adapter
    }

    override fun processLogic() {
        getMPresenter().getData(p)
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

    override fun getContext(): Context {
        return getMContext()
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_my_collect
    }

    override fun getDataSuccess(list: List<MyContractBean>) {
        // A short page ends paging. For example, if page 2 returns 4 rows, they are appended and
        // the footer is marked as having no more data.
        if (list.size < 10) {
            refresh_layout.finishLoadMoreWithNoMoreData()
        }
        if (p == 1) {
            data.clear()
            data.addAll(list)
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
