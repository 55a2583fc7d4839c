/*
 * Shows a paged list of invited users: the list tied to the login token, or, when started with a
 * positive "uid" extra, that user's second level. Refresh and load-more set page p and call
 * getData, which picks the presenter request by uid. The presenter answers through getDataSuccess
 * or onError, which update the shared data list, close the refresh state and switch the empty
 * view. Tapping a first-level item opens this screen again for that item's uid.
 */
package com.dorromex.treevideo.ui.main.mine.myinvitation.myteam

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_my_team.*

import org.jetbrains.anko.startActivity

/**
 * 我的团队
 */
class MyTeamActivity:BaseActivity<MyTeamContract.Present>(),MyTeamContract.View{

    /**
     * Handed to the adapter by setNewData, so page 1 clears and refills it in place and later
     * pages append to it.
     */
    private var data=ArrayList<MyTeamBean>()
    /**
     * Page requested next; refresh sets it to 1, load-more raises it before the call and onError
     * lowers it again.
     */
    private var p=1

    /**
     * Zero selects the own invitation list; a positive value selects that user's second level.
     */
    var uid=0
    lateinit var adapter: MyTeamAdapter
    override fun getMPresenter(): MyTeamContract.Present {
        val present=MyTeamPresent()
        present.attachView(this)
        return present
    }

    override fun setListener() {
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_my_team
    }

    override fun initLogic() {
        iv_back.setOnClickListener { finish() }
        tv_title.text="我邀请的"
        uid=intent.getIntExtra("uid",0)
        refresh_layout.setEnableLoadMore(true)
        refresh_layout.setOnRefreshLoadMoreListener(object :OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                p++
                getData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                p=1
                getData()
            }
        })
        adapter= MyTeamAdapter()
        adapter.setOnItemClickListener { _, _, i ->
            // only first-level entries open their own invitation list
            if (uid==0){
                startActivity<MyTeamActivity>(
                    "uid" to data[i].uid
                )
            }
        }
        recycler_view.layoutManager=LinearLayoutManager(this)
        recycler_view.adapter=adapter
    }

    override fun processLogic() {
        getData()
    }

    fun getData(){
        if (uid>0){
            getMPresenter().getSencodLevel(uid.toString(),p)

        }else{
            getMPresenter().getData(p)
        }
    }

    override fun getContext(): Context {
        return mContext
    }

    override fun getDataSuccess(list: List<MyTeamBean>) {
        // A page shorter than 10 is treated as the last, e.g. 7 results stops further load-more.
        if (list.size<10){
            refresh_layout.finishLoadMoreWithNoMoreData()
        }
        if (p==1){
            data.clear()
            data.addAll(list)
            adapter.setNewData(data)
            refresh_layout.finishRefresh()
        }else{
            data.addAll(list)
            adapter.notifyDataSetChanged()
            refresh_layout.finishLoadMore()
        }
        if (data.size>0){
            layout_empty.visibility=View.GONE
            recycler_view.visibility=View.VISIBLE
        }else{
            layout_empty.visibility=View.VISIBLE
            recycler_view.visibility=View.GONE
        }

    }

    override fun onError() {
        // A failed load-more steps p back, e.g. page 3 failing leaves p at 2 so the next pull asks
        // for 3 again.
        if (p > 1) {
            p--
            refresh_layout.finishLoadMore()
        } else {
            refresh_layout.finishRefresh()
        }
    }

    override fun onEmpty() {
    }

}
