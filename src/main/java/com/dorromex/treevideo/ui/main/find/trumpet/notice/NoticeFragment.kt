/*
 * Shows gift notices in a list that supports pull-to-refresh and load-more. initAll connects
 * refresh and load-more to the presenter's getData through the page counter p, and processLogic
 * asks for the first page. noticeList gets each page and either replaces or extends the shared
 * data list that the adapter displays. Tapping either avatar container opens UserDetailActivity
 * with that side's uid.
 */
package com.dorromex.treevideo.ui.main.find.trumpet.notice

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseLazyFragment
import com.dorromex.treevideo.ui.main.find.NoticeBean
import com.dorromex.treevideo.ui.main.home.userdetail.UserDetailActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_notice.*

/**
 * 小喇叭公告
 */

class NoticeFragment : BaseLazyFragment<NoticeContract.Present>(), NoticeContract.View {
    override fun getContext(): Context {
        return mContext
    }

    override fun setListener() {
    }

    override fun loadData(isVisibleToUser: Boolean) {
    }

    override fun onError() {
    }

    override fun onEmpty() {
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_notice
    }

    override fun initAll() {
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page number goes up before the request, so noticeList sees p above 1 and
                // appends the page.
                p++
                getMPresenter().getData(p)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting p to 1 makes noticeList clear data and load the page fresh instead of
                // appending it.
                p = 1
                getMPresenter().getData(p)
            }
        })
        adapter = NoticeAdapter()
        adapter.setOnItemChildClickListener { adapter, view, position ->
            if(view.id == R.id.ll_rel_from_head){
               var  intent = Intent()
                intent.setClass(context,UserDetailActivity().javaClass)
                // data is the same list that setNewData gave the adapter, so the clicked position
                // points to the row on screen.
                intent.putExtra("uid", data[position].form_uid.toString())
                startActivity(intent)
            }else if(view.id == R.id.ll_rel_my_head){
                var  intent = Intent()
                intent.setClass(context,UserDetailActivity().javaClass)
                intent.putExtra("uid", data[position].to_uid.toString())
                startActivity(intent)
            }
        }
        adapter.setOnItemClickListener { adapter, view, position ->
        }
        recycler_view.layoutManager = LinearLayoutManager(mContext)
        recycler_view.adapter = adapter
    }

    override fun processLogic() {
        getMPresenter().getData(p)
    }

    override fun getMPresenter(): NoticeContract.Present {
        // Each call creates and attaches a new NoticePresent bound to this view.
        val present = NoticePresent()
        present.attachView(this)
        return present
    }

    lateinit var adapter: NoticeAdapter
    private var p = 1
    private var data = arrayListOf<NoticeBean>()
    override fun noticeList(list: List<NoticeBean>) {
        // A page with fewer than 10 items counts as the last one. For example, 7 items stop
        // further load-more, while exactly 10 keep it open.
        if (list.size < 10) {
            refresh_layout.finishLoadMoreWithNoMoreData()
        }
        // When p is 1, this is the first load or a refresh, so data is rebuilt. Otherwise the page
        // is appended and the adapter is told to redraw.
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
        // The empty view follows the accumulated list, not the last page, so an empty later page
        // keeps earlier rows visible.
        if (data.size > 0) {
            layout_empty.visibility = View.GONE
        } else {
            layout_empty.visibility = View.VISIBLE
        }
    }

    companion object {
        fun getInstance(type: Int): NoticeFragment {
            val fragment = NoticeFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }
}
