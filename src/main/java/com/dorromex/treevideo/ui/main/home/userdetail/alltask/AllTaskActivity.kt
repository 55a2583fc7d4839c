/*
 * Shows one user's tasks as a paged list with pull-to-refresh and load-more, fetched through
 * AllTaskPresent. initAll reads the uid extra and binds a RecommendAdapter. The refresh listener
 * sets page and calls getData, the presenter posts the request, and getTaskDataSuccess or onError
 * reports back. The shared page counter decides whether a result replaces or extends dataList. So
 * it has to be set before each request and stepped back when a load-more fails.
 */
package com.dorromex.treevideo.ui.main.home.userdetail.alltask

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.ui.main.home.recommend.RecommendAdapter
import com.dorromex.treevideo.ui.main.home.recommend.RecommendBean
import com.dorromex.treevideo.ui.main.home.recommend.newsdetail.NewsDetailsActivity
import com.dorromex.treevideo.utils.LoginUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.fragment_user_dynamic.*
import org.jetbrains.anko.startActivity

class AllTaskActivity : BaseActivity<AllTaskContract.Present>(), AllTaskContract.View {

    override fun onEmpty() {
    }

    /**
     * Only a failed load-more is undone: if page 3 fails, page goes back to 2, so the next
     * load-more asks for page 3 again.
     */
    override fun onError() {
        if (page > 1) {
            page -= 1
            refresh_layout.finishLoadMore()
        }
    }

    override fun getContext(): Context = mContext

    var adapter: RecommendAdapter? = null

    var uid = ""

    /**
     * 1 means the first page; any result that arrives while page is 1 replaces the list instead of
     * appending to it.
     */
    var page = 1

    var dataList = arrayListOf<RecommendBean>()

    override fun getTaskDataSuccess(list: MutableList<RecommendBean>) {
        // Fewer than 10 items is taken as the last page: 10 items and then 4 items leave 14 rows
        // and turn load-more off.
        if (list.size < 10) {
            refresh_layout.finishLoadMoreWithNoMoreData()
        }
        if (page == 1) {
            dataList.clear()
            refresh_layout.finishRefresh()
        }
        dataList.addAll(list)
        adapter?.setNewData(dataList)
        refresh_layout.finishLoadMore()

        if(dataList.isEmpty()){
            ll_empty_data.visibility = View.VISIBLE
        }else{
            ll_empty_data.visibility = View.GONE
        }
    }

    override fun initLogic() {
        initAll()
    }

    fun initAll() {

        iv_back.setOnClickListener { finish() }
        tv_title.text = "全部任务"

        uid = intent.getStringExtra("uid")
        adapter = RecommendAdapter()
        recycler_view.layoutManager = object : LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        adapter?.bindToRecyclerView(recycler_view)
        // The clicked position indexes dataList, which is the same list handed to the adapter, and
        // the entry opens with type 1; with no logged-in user, every entry opens.
        adapter?.onItemClickListener =BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            val uid = dataList[position].uid
            val userInfo = LoginUtils.getUserInfo()
            // Own entries don't open the detail page
            if (userInfo == null || uid != userInfo.uid) {
                startActivity<NewsDetailsActivity>("type" to 1, "bean" to dataList[position])
            }
        }
    }

    override fun setListener() {
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page += 1
                getData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                getData()
            }
        })
    }

    override fun onResume() {
        super.onResume()
    }

    override fun processLogic() {
        getData()
    }

    //-----------------------------获取数据-----------------------------
    fun getData() {
        // status is always -1 from this screen; uid comes from initAll and page comes from the
        // refresh listener.
        mPresenter.getTaskData(uid, -1, page)
    }

    override fun getMPresenter(): AllTaskContract.Present {
        val present = AllTaskPresent()
        present.attachView(this)
        return present
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_user_dynamic
    }


}
