/*
 * Shows a list of DynamicAdapter items inside a refresh layout, with buttons that open group
 * search or group creation. initAll builds the adapter and binds it to a list that cannot scroll
 * vertically. setListener then routes refresh and load-more into getData through the shared page
 * counter. The lazy-load hook calls getData only when its flag is true. getMPresenter creates a
 * FindGroupPresent and attaches this fragment as its view.
 */
package com.dorromex.treevideo.ui.main.addfriend.add.group

import android.content.Context
import android.support.v7.widget.LinearLayoutManager

import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseLazyFragment
import com.dorromex.treevideo.ui.huanxin.group.create.CreateGroupNameActivity
import com.dorromex.treevideo.ui.main.find.dynamic.DynamicAdapter
import com.dorromex.treevideo.ui.main.find.dynamic.DynamicItemBean
import com.dorromex.treevideo.ui.main.home.recommend.search.SearchActivity
import com.dorromex.treevideo.utils.LoginUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.fragment_find_group.*
import org.jetbrains.anko.support.v4.startActivity

class FindGroupFragment : BaseLazyFragment<FindGroupContract.Present>(), FindGroupContract.View {


    var adapter: DynamicAdapter? = null
    var remberPosition = 0
    var page = 1

    override fun initAll() {

        adapter = DynamicAdapter()
        adapter?.framType = 1

        // The anonymous manager returns false from canScrollVertically, so the RecyclerView never
        // scrolls vertically by itself.
        recycler_view.layoutManager = object : LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {

            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        adapter?.bindToRecyclerView(recycler_view)
        // The list gives up focus and cannot take it again, so binding rows does not move focus
        // onto it.
        recycler_view.clearFocus()
        recycler_view.isFocusable = false

    }

    override fun setListener() {
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // The page number rises before the fetch. The first load-more after a refresh
            // therefore asks for page 2.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page++
                getData()
            }

            // A refresh resets paging to the first page before fetching.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                getData()
            }

        })

        ll_search.setOnClickListener {
            // Passes the extra "type" with value 1 to the search screen.
            startActivity<SearchActivity>("type" to 1)

        }
        ll_create.setOnClickListener {
            startActivity<CreateGroupNameActivity>()
        }
    }

    override fun onResume() {
        super.onResume()

    }

    override fun getLayoutRes(): Int = R.layout.fragment_find_group


    /**
     * The lazy-load hook only fetches when isLoad is true. Otherwise nothing is requested.
     */
    override fun loadData(isLoad: Boolean) {
        if (isLoad) {
            getData()
        }
    }

    /**
     * Satisfies BaseView's getContext with the base fragment's mContext.
     */
    override fun getContext(): Context {
        return mContext
    }

    override fun onError() {

    }

    override fun onEmpty() {

    }

    override fun processLogic() {

    }

    var dataList: ArrayList<DynamicItemBean> = ArrayList()
    /**
     * Both the lazy load and the refresh/load-more listener end here. The method calls
     * LoginUtils.isLogin() and ignores its result.
     */
    fun getData() {

        LoginUtils.isLogin()

    }


    /**
     * Each call builds a fresh presenter and attaches this fragment before returning it.
     */
    override fun getMPresenter(): FindGroupContract.Present {
        val present = FindGroupPresent()
        present.attachView(this)
        return present
    }
}
