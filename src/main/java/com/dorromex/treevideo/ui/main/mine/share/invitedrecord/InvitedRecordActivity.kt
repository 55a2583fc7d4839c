/*
 * Shows the user's current points and a paged list of points records. initLogic wires the back
 * button, the header, the refresh listener and the adapter. processLogic then asks the presenter
 * for the first page. Pull-to-refresh resets the page counter p to 1 and load-more raises it.
 * getDataSuccess and onError read that same counter to decide whether to replace or append rows
 * and which refresh state to finish. initLogic has to run before any result arrives, because
 * getDataSuccess uses the lateinit adapter.
 */
package com.dorromex.treevideo.ui.main.mine.share.invitedrecord

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class InvitedRecordActivity:BaseActivity<InvitedRecordContract.Present>(),InvitedRecordContract.View{
    override fun getContext(): Context {
        return  mContext
    }

    override fun setListener() {
    }

    /**
     * Current points text read from the intent extra "points" and shown after the point label.
     */
    var nowInters = ""
    lateinit var adapter: InvitedRecordAdapter
    /**
     * Page number of the latest request; it starts at 1 and is shared by the refresh callbacks and
     * the result handlers.
     */
    private var p=1
    /**
     * All rows loaded so far; page 1 replaces its contents and later pages append to it.
     */
    private val data:MutableList<InvitedRecordBean> = mutableListOf()

    override fun getLayoutRes(): Int {
        return R.layout.activity_invited_record
    }

    override fun initLogic() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_title).text = resources.getString(R.string.points_detail)
        nowInters = intent.getStringExtra("points")
        findViewById<TextView>(R.id.tv_now_points).text = resources.getString(R.string.point_now)+"："+nowInters
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                p++
                getMPresenter().getData(p)
            }
            override fun onRefresh(refreshLayout: RefreshLayout) {
                p=1
                getMPresenter().getData(p)
            }
        })
        adapter = InvitedRecordAdapter()
        // Vertical scrolling is turned off on the list itself.
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
    }

    override fun processLogic() {
        getMPresenter().getData(p)
    }

    /**
     * Each call builds a new presenter and attaches this activity to it as its view.
     */
    override fun getMPresenter(): InvitedRecordContract.Present {
       val present = InvitedRecordPresent()
       present.attachView(this)
       return present
    }
    override fun getDataSuccess(list: MutableList<InvitedRecordBean>) {
        // 判断是否有更多数据
        if (list.size < 10) {
            // A page of fewer than 10 rows is taken as the last one, so a page of 7 rows stops
            // further load-more.
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMoreWithNoMoreData()
        }
        // Page 1 comes from the first load or a refresh, so it replaces the list; any other page
        // is appended.
        if (p == 1) {
            this.data.clear()
            this.data.addAll(list)
            adapter.setNewData(this.data)
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
        } else {
            this.data.addAll(list)
            adapter.notifyDataSetChanged()
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
        }
        // The empty layout shows only when no rows have been loaded at all.
        if (this.data.size>0){
            findViewById<LinearLayout>(R.id.layout_empty).visibility = View.GONE
        }else{
            findViewById<LinearLayout>(R.id.layout_empty).visibility = View.VISIBLE
        }
    }

    override fun onError() {
        // This undoes the load-more increment so the next load-more asks for the same page again,
        // e.g. a failed page 3 puts p back to 2.
        if (p > 1) {
            p--
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
        } else {
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
        }
    }

    override fun onEmpty() {

    }
}
