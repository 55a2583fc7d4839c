/*
 * Shows the system-message list with pull-to-refresh and page-by-page loading. The page number p
 * drives every request: refresh resets it to 1 and load-more increments it. When a reply arrives,
 * getDataSuccess or onError reads p to decide whether to replace or append the list and which
 * refresh indicator to close. The presenter is created with this activity already attached.
 */
package com.dorromex.treevideo.ui.main.mine.message

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_message.*

class MessageActivity : BaseActivity<MessageContract.Present>(), MessageContract.View {

    lateinit var adapter: MessageAdapter
    private var p = 1
    private var data = arrayListOf<MessageBean>()
    override fun setListener() {
    }

    override fun getMPresenter(): MessageContract.Present {
        return MessagePresent().apply {
            this.attachView(this@MessageActivity)
        }
    }

    override fun initLogic() {
        iv_back.setOnClickListener {
            finish()
        }
        tv_title.text = resources.getString(R.string.system_message)
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                p++
                mPresenter.getData(p)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                p = 1
                mPresenter.getData(p)
            }

        })

        adapter = MessageAdapter()
        recycler_view.layoutManager = object : LinearLayoutManager(this) {
            // Because the layout manager reports no vertical scrolling, the RecyclerView never
            // scrolls by itself.
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        recycler_view.adapter = adapter

    }

    override fun processLogic() {
        mPresenter.getData(p)
    }

    override fun getContext(): Context {
        return mContext
    }

    override fun onError() {
        if (p > 1) {
            // This undoes the increment from onLoadMore. For example, if page 3 fails, p drops
            // back to 2 and the next load-more asks for page 3 again.
            p--
            refresh_layout.finishLoadMore()
        } else {
            refresh_layout.finishRefresh()
        }
    }

    override fun onEmpty() {
    }

    override fun getDataSuccess(list: MutableList<MessageBean>) {
        // A page with fewer than 10 items is treated as the last one, so a reply of 7 items
        // disables further load-more.
        if (list.size < 10) {
            refresh_layout.finishLoadMoreWithNoMoreData()
        }
        // Page 1 replaces the whole list. Later pages append to the same data list the adapter
        // already holds and only trigger a notify.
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

    override fun getLayoutRes(): Int {
        return R.layout.activity_message
    }
}
