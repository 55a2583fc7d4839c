/*
 * Shows a paged list of tasks and, above it, a list of cooperation posts. Pull-to-refresh,
 * load-more, the nearby/all toggle and onResume all set the page counter `p` and call `getList`,
 * which asks the presenter for data. The presenter replies through `getDataSuccess` and
 * `getCoopDataSuccess`, which fill `data` and `coopList`, the lists the two adapters show. Taps on
 * tasks and the toggle first require login and otherwise open `LoginActivity`.
 */
package com.dorromex.treevideo.ui.main.home.recommend

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseLazyFragment
import com.dorromex.treevideo.ui.account.login.LoginActivity
import com.dorromex.treevideo.ui.main.home.recommend.cooperationdetail.CooperationDetailsActivity
import com.dorromex.treevideo.ui.main.home.recommend.newsdetail.NewsDetailsActivity
import com.dorromex.treevideo.ui.main.home.userdetail.UserDetailActivity
import com.dorromex.treevideo.utils.LoginUtils
import com.dorromex.treevideo.widget.DecoratorViewPager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.fragment_recommend.*
import org.jetbrains.anko.support.v4.startActivity

class RecommendFragment:BaseLazyFragment<RecommendContract.Present>(),RecommendContract.View{
    override fun onError() {

    }

    override fun getLayoutRes(): Int =R.layout.fragment_recommend

    override fun processLogic() {

    }

    /**
     * Created in `initAll`, so `initAll` must run before any `getDataSuccess` call.
     */
    lateinit var adapter: RecommendAdapter
    lateinit var coopAdapter:CoopListAdapter
    var viewPager: DecoratorViewPager? = null
    /**
     * Filter sent to the server as `is_nearby`: 1 for nearby tasks, 0 for all tasks.
     */
    var isNear = 1
    /**
     * Current task page, starting at 1; refresh, the toggle and onResume reset it to 1, and
     * load-more increments it.
     */
    private var p = 1
    override fun initAll() {

        adapter = RecommendAdapter()
        adapter?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            if (!LoginUtils.isLogin()){
                startActivity<LoginActivity>()
                return@OnItemClickListener
            }
            // `position` indexes `data` directly, because `getDataSuccess` hands that same list to
            // the adapter.
            startActivity<NewsDetailsActivity>("type" to 1,"bean" to data[position])
        }
        adapter?.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->

            if (!LoginUtils.isLogin()){
                startActivity<LoginActivity>()
                return@OnItemChildClickListener
            }
            when (view.id){
                R.id.ll_image->{//头像
                    startActivity<UserDetailActivity>("uid" to data[position].uid.toString())

                }
            }

        }
        // Vertical scrolling is turned off here, so the task list does not scroll by itself.
        recycler_view.layoutManager=object :LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false){
            override fun canScrollVertically(): Boolean = false
        }
        recycler_view.adapter=adapter

        // The latest cooperation posts, above the tasks; a tap opens the post.
        coopAdapter = CoopListAdapter()
        recycler_view_coop.layoutManager = LinearLayoutManager(activity)
        recycler_view_coop.adapter = coopAdapter
        // `position` matches `coopList`, because `getCoopDataSuccess` hands that same list to
        // `coopAdapter`.
        coopAdapter.setOnItemClickListener { _, _, position -> startActivity<CooperationDetailsActivity>("id" to coopList[position].demand_id) }
    }



    fun getList(){
        // Asks for page `p` with the current filter. Cooperation posts are only fetched along with
        // page 1, so load-more leaves them as they are.
        mPresenter.getData("",p,isNear,"")
        if (p == 1) mPresenter.getCoopData(1)

    }



    override fun setListener() {
        tv_change.setOnClickListener {
            if (!LoginUtils.isLogin()){
                startActivity<LoginActivity>()
                return@setOnClickListener
            }
            // Flips the filter: from 1 it goes to 0, shows the all-tasks labels and hides the
            // address icon; otherwise it goes back to 1.
            if (isNear==1){
                isNear=0
                tv_near.text="全部任务"
                tv_change.text="切换到附近任务>"
                image_address.visibility=View.GONE
            }else{
                tv_near.text="自动定位"
                tv_change.text="切换到全部任务>"
                isNear=1
                image_address.visibility=View.VISIBLE
            }
            // Going back to page 1 makes `getDataSuccess` clear the old list instead of appending
            // to it.
            p=1
            getList()
        }

        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is raised before the request; for example, going from 1 to 2 makes the
                // reply append to `data`.
                p++
                getList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                p=1
                getList()
            }

        })

    }

    private var data = arrayListOf<RecommendBean>()
    override fun getContext(): Context {
        return mContext
    }

    override fun getDataSuccess(list: List<RecommendBean>) {
        // A page with fewer than 10 items counts as the last one; for example, 7 items stops
        // further load-more. This check also runs on a refresh.
        if (list.size<10){
            refresh_layout.finishLoadMoreWithNoMoreData()

        }
        // Page 1 replaces the whole list; any later page is appended to it.
        if (p==1){
            data.clear()
            refresh_layout.finishRefresh()
        }else{
            refresh_layout.finishLoadMore()
        }
        data.addAll(list)
        adapter.setNewData(data)
        if (data.size>0){
            layout_empty.visibility=View.GONE
        }else{
            layout_empty.visibility=View.VISIBLE
        }
    }



    override fun getCoopDataSuccess(list: List<CoopListBean>) {
        // Each reply replaces all of the cooperation posts.
        coopList.clear()
        coopList.addAll(list)
        coopAdapter.setNewData(coopList)
    }

    override fun onEmpty() {
    }

    /**
     * Each call makes a new presenter and attaches this view to it.
     */
    override fun getMPresenter(): RecommendContract.Present =RecommendPresent().also { it.attachView(this) }

    override fun loadData(refresh: Boolean) {
        getList()
    }

    override fun onResume() {
        super.onResume()
        // Every resume reloads from page 1, so the lists are fresh when the fragment returns to
        // the foreground.
        p=1
        getList()
    }

    var coopList:ArrayList<CoopListBean> = arrayListOf()

}
