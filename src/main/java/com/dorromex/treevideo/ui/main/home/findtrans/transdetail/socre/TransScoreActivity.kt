/*
 * Shows a paged list of score reviews for the user whose id arrives as the "uid" extra, with a
 * five-star summary of the average above the list. initLogic reads the uid and wires the list to a
 * TransScoreAdapter; processLogic, pull-to-refresh and load-more all go through getData, which
 * sends uid and the page counter p to the presenter. The presenter answers through getDataSuccess,
 * which redraws the summary, clears or extends socreList depending on p, ends the refresh or
 * load-more animation, and switches between the empty view and the summary.
 */
package com.dorromex.treevideo.ui.main.home.findtrans.transdetail.socre

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_trans_score.*

class TransScoreActivity : BaseActivity<TransScoreContract.Present>(), TransScoreContract.View {

    var scroeBean: TransScoreBean? = null
    // Rows from every page loaded so far; emptied only when a page-1 response arrives.
    var socreList: ArrayList<TransScoreBean.ScroeItem> = arrayListOf()

    var uid: String = ""

    // 1-based page number sent with each request.
    private var p = 1

    var adapter: TransScoreAdapter? = null

    override fun getLayoutRes(): Int {
        return R.layout.activity_trans_score
    }

    override fun initLogic() {
        iv_back.setOnClickListener { this.finish() }
        tv_title.text = resources.getString(R.string.source_num)

        // The launching intent must carry "uid" as a string extra, and getData later needs it to
        // be a decimal integer.
        uid = intent.getStringExtra("uid")

        adapter = TransScoreAdapter()
        recyclerView.layoutManager = object : LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                //禁止滑动
                return false
            }
        }
        recyclerView.adapter = adapter
    }

    override fun setListener() {
        refresh_layout.setOnRefreshLoadMoreListener(object: OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is advanced before the request, so the response handler sees p > 1 and
                // appends instead of clearing.
                p += 1
                getData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to 1 makes the next successful response clear socreList before adding
                // the new rows.
                p = 1
                getData()
            }

        })
    }

    override fun processLogic() {
        getData()
    }

    fun getData() {
        // uid.toInt() throws NumberFormatException when uid is not an integer string, for example
        // the empty default.
        mPresenter.getData(uid.toInt(), p)
    }

    override fun getMPresenter(): TransScoreContract.Present {
        return TransScorePresent().apply { attachView(this@TransScoreActivity) }
    }

    override fun getContext(): Context {
        return mContext
    }

    override fun onError() {

    }

    override fun onEmpty() {

    }

    override fun getDataSuccess(bean: TransScoreBean) {
        scroeBean = bean
        // The average maps to filled stars by rounding. For example, 2.4 fills two stars and 3.7
        // fills four.
        if(bean.pvnum < 0.5){//平均分0.0-0.4
            // Each cutoff is inclusive at x.5 and exclusive below it: 0.5 fills one star, 4.5 or
            // more fills all five, and negative averages fall into this branch.
            m_star1.setImageResource(R.mipmap.icon_star_n)
            m_star2.setImageResource(R.mipmap.icon_star_n)
            m_star3.setImageResource(R.mipmap.icon_star_n)
            m_star4.setImageResource(R.mipmap.icon_star_n)
            m_star5.setImageResource(R.mipmap.icon_star_n)
        }else if(bean.pvnum < 1.5){
            m_star1.setImageResource(R.mipmap.icon_star_s)
            m_star2.setImageResource(R.mipmap.icon_star_n)
            m_star3.setImageResource(R.mipmap.icon_star_n)
            m_star4.setImageResource(R.mipmap.icon_star_n)
            m_star5.setImageResource(R.mipmap.icon_star_n)
        }else if(bean.pvnum < 2.5){
            m_star1.setImageResource(R.mipmap.icon_star_s)
            m_star2.setImageResource(R.mipmap.icon_star_s)
            m_star3.setImageResource(R.mipmap.icon_star_n)
            m_star4.setImageResource(R.mipmap.icon_star_n)
            m_star5.setImageResource(R.mipmap.icon_star_n)
        }else if(bean.pvnum < 3.5){
            m_star1.setImageResource(R.mipmap.icon_star_s)
            m_star2.setImageResource(R.mipmap.icon_star_s)
            m_star3.setImageResource(R.mipmap.icon_star_s)
            m_star4.setImageResource(R.mipmap.icon_star_n)
            m_star5.setImageResource(R.mipmap.icon_star_n)
        }else if(bean.pvnum < 4.5){
            m_star1.setImageResource(R.mipmap.icon_star_s)
            m_star2.setImageResource(R.mipmap.icon_star_s)
            m_star3.setImageResource(R.mipmap.icon_star_s)
            m_star4.setImageResource(R.mipmap.icon_star_s)
            m_star5.setImageResource(R.mipmap.icon_star_n)
        }else{
            m_star1.setImageResource(R.mipmap.icon_star_s)
            m_star2.setImageResource(R.mipmap.icon_star_s)
            m_star3.setImageResource(R.mipmap.icon_star_s)
            m_star4.setImageResource(R.mipmap.icon_star_s)
            m_star5.setImageResource(R.mipmap.icon_star_s)
        }

        // Builds the score label from the raw float, so pvnum 3.5 gives the total_socre text, then
        // "/3.5", then the socre text.
        tv_score.text = resources.getString(R.string.total_socre) + "/" + bean.pvnum +
                resources.getString(R.string.socre)
        // The count shows only the rows in this response, not the total accumulated in socreList.
        tv_all_num.text = resources.getString(R.string.user_comment) + "(" + bean.list.size + ")"

        // Only a page-1 response discards the older rows and ends the pull-to-refresh animation;
        // finishLoadMore is called for every page.
        if (p == 1) {
            socreList.clear()
            refresh_layout.finishRefresh()
        }
        refresh_layout.finishLoadMore()

        this.socreList.addAll(bean.list)
        adapter?.setNewData(socreList)

        // A response with fewer than 10 rows counts as the last page, so load-more is switched
        // off; 10 rows leaves it on.
        if (bean.list.size < 10) refresh_layout.finishLoadMoreWithNoMoreData()

        // The empty view appears only when no rows have been loaded at all, and then the summary
        // block is hidden.
        if (socreList.isEmpty()) {
            ll_empty.visibility = View.VISIBLE
            ll_top.visibility = View.GONE
        } else {
            ll_empty.visibility = View.GONE
            ll_top.visibility = View.VISIBLE
        }
    }

}
