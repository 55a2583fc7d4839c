/*
 * Shows a paged broadcast list with pull-to-refresh and load-more. The presenter fetches page p
 * and calls back either getDataSuccess or onError. The field p is shared across the flow: refresh
 * and onResume reset it to 1, load-more increments it, and a failed load-more rolls it back. Page
 * 1 replaces data, and later pages append to it. The adapter is lateinit and is assigned in
 * initAll, so callbacks depend on initAll having already run.
 */
package com.dorromex.treevideo.ui.main.find.trumpet.broadcast

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseLazyFragment
import com.dorromex.treevideo.ui.main.home.userdetail.UserDetailActivity
import com.dorromex.treevideo.ui.main.mine.releaseradio.ReleaseRadioActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.fragment_broadcast.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.support.v4.startActivity

class BroadcastFragment : BaseLazyFragment<BroadcastContract.Present>(), BroadcastContract.View {
    override fun loadData(isRefresh: Boolean) {
    }

    override fun onEmpty() {
    }

    override fun onError() {
        // After a failed load-more, p is stepped back so the next pull asks for the same page
        // again. For example, if page 3 fails, p returns to 2.
        if (p > 1) {
            p--
            refresh_layout.finishLoadMore()
        } else {
            refresh_layout.finishRefresh()
        }
    }

    companion object {
        /**
         * Puts type into the arguments bundle under the key "type".
         */
        fun getInstance(type: Int): BroadcastFragment {
            val fragment = BroadcastFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.setArguments(bundle)
            return fragment
        }
    }

    /**
     * Each call creates and attaches a new presenter, so every getData request in this class goes
     * through a fresh instance.
     */
    override fun getMPresenter(): BroadcastContract.Present {
        val present=BroadcastPresent()
        present.attachView(this)
        return present
    }


    //刷新页码
    private var p = 1
    lateinit var adapter: BroadcastAdapter
    private var data = ArrayList<BroadcastBean>()
    override fun getLayoutRes(): Int {
        return R.layout.fragment_broadcast
    }

    override fun initAll() {
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                p = 1
                getMPresenter().getData(p)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                p++
                getMPresenter().getData(p)

            }
        })
        adapter= BroadcastAdapter()
        adapter.setOnItemClickListener(object: BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // position indexes data. This lines up with the adapter's rows because setNewData
                // was given this same list object.
                startActivity<UserDetailActivity>(
                        "uid" to data[position].uid.toString()
                )
            }

        })
        recycler_view.layoutManager=LinearLayoutManager(mContext)
        recycler_view.adapter=adapter
    }

    override fun setListener() {
        ll_issue.setOnClickListener { mContext.startActivity<ReleaseRadioActivity>() }
    }

    override fun processLogic() {
        getMPresenter().getData(p)

    }

    override fun onResume() {
        super.onResume()
        // Resetting to page 1 here means that coming back from another screen reloads the list
        // from the top.
        p=1
        getMPresenter().getData(p)
    }
    override fun getContext(): Context {
        return mContext
    }

    override fun getDataSuccess(list: MutableList<BroadcastBean>) {
        // A page with fewer than 10 items is treated as the last one. For example, 7 items turns
        // off further load-more, while a full 10 leaves it on.
        if (list.size<10){
            refresh_layout.finishLoadMoreWithNoMoreData()
        }
        if (p==1){
            // data is cleared and refilled in place, so it stays the same object the adapter
            // already holds.
            data.clear()
            data.addAll(list)
            adapter.setNewData(data)
            refresh_layout.finishRefresh()
        }else{
            data.addAll(list)
            adapter.notifyDataSetChanged()
            refresh_layout.finishLoadMore()

        }
        // The empty view follows the whole accumulated list, not just the page that was just
        // loaded.
        if (data.size>0){
            layout_empty.visibility= View.GONE
        }else{
            layout_empty.visibility= View.VISIBLE

        }
    }
}
