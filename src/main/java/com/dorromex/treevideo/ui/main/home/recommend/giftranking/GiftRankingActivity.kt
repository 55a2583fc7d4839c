/*
 * Shows a paged, pull-to-refresh list of gift records, each with a sender, a receiver and a gift.
 * Refresh and load-more set the page counter p and ask a presenter for that page. The presenter
 * answers through getDataSuccess or onError, which merge the page into data and close the refresh
 * or load-more animation. Tapping a sender or receiver head opens UserDetailActivity with that
 * user's uid.
 */
package com.dorromex.treevideo.ui.main.home.recommend.giftranking

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.ui.main.home.userdetail.UserDetailActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_gift_ranking.*

class GiftRankingActivity : BaseActivity<GiftRankingContract.Present>(), GiftRankingContract.View {
    override fun getContext(): Context {
       return getMContext()
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_gift_ranking
    }
    var pageType = 0
    var rankingType= 0
    // Page number sent to the presenter, starting at 1; getDataSuccess and onError read it to tell
    // a first page from an appended one.
    private var p = 1
    override fun setListener() {}
    // Builds a new GiftRankingPresent bound to this view on each call, so the first load, every
    // refresh and every load-more each go through a fresh presenter.
    override fun getMPresenter(): GiftRankingContract.Present {
        return GiftRankingPresent().apply { attachView(this@GiftRankingActivity) }
    }
    override fun initLogic() {
        iv_back.setOnClickListener { finish() }
        tv_title.text="礼物榜"
        refresh_layout.setOnRefreshLoadMoreListener(object :OnRefreshLoadMoreListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                p=1
                getMPresenter().getData(p)
            }

            // Advances the page before asking; if the request fails, onError steps it back so the
            // next load-more asks for the same page again.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                p++
                getMPresenter().getData(p)
            }

        })
        adapter = GiftRankingAdapter()
        adapter.onItemChildClickListener=object : BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // position indexes data, so a sender tap opens the sender's profile and a receiver
                // tap opens the receiver's, with the uid passed as a string extra.
                if (view!!.id==R.id.ll_rel_from_head){
                    var intent = Intent()
                    intent.setClass(context, UserDetailActivity()::class.java)
                    intent.putExtra("uid",data.get(position).form_uid.toString())
                    startActivity(intent)
                }else  if (view!!.id==R.id.ll_rel_my_head){
                    var intent = Intent()
                    intent.setClass(context, UserDetailActivity()::class.java)
                    intent.putExtra("uid",data.get(position).to_uid.toString())
                    startActivity(intent)
                }
            }
        }
        recycler_view.layoutManager = LinearLayoutManager(this@GiftRankingActivity)
        recycler_view.adapter = adapter
    }

    private var data = ArrayList<GiftRankingBean>()
    override fun getDataSuccess(list: MutableList<GiftRankingBean>) {
        // a short page means there is nothing more to load
        if (list.size < 10) {

            refresh_layout.finishLoadMoreWithNoMoreData()
        }
        // Page 1 replaces the whole list, which covers both the first load and a refresh; any
        // later page is appended, so p=3 adds its rows after those of pages 1 and 2.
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
    }

    override fun onEmpty() {}
    override fun onError() {
        if (p > 1) {
            p--
            refresh_layout.finishLoadMore()
        } else {
            refresh_layout.finishRefresh()
        }
    }
    lateinit var adapter: GiftRankingAdapter
    override fun processLogic() {
        // Loads the first page, since p is still 1 at this point.
        getMPresenter().getData(p)
    }


}
