/*
 * Shows the user's contract list. The screen asks its presenter for data on start and on
 * pull-to-refresh, and the presenter hands the parsed ContractBean list back through
 * getDataSuccess. The data list is shared with the adapter, so row clicks read the same entries
 * that are drawn. Tapping a row opens the sign calendar for that user's uid, and the header icon
 * opens MyContractActivity. The presenter is built lazily once and detached in onDestroy.
 */
package com.dorromex.treevideo.ui.main.mine.mycontract

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.ui.main.home.userdetail.signcalendar.SignCalendarActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.activity_my_collect.*
import org.jetbrains.anko.startActivity

class ContractListActivity : BaseActivity<ContractListContract.Present>(), ContractListContract.View {

    /**
     * Nothing in this class changes p, so it stays 1 and getDataSuccess always takes the replace
     * branch.
     */
    private var p = 1
    private var data = ArrayList<ContractBean>()
    lateinit var adapter: ContractListAdapter
    private val contractListPresenter: ContractListContract.Present by lazy {
        val contractListPresent = ContractListPresent()
        contractListPresent.attachView(this)
        contractListPresent
    }
    /**
     * The first call builds and attaches the presenter; later calls return the same instance.
     */
    override fun getMPresenter(): ContractListContract.Present {
        return contractListPresenter
    }

    override fun setListener() {

    }

    override fun initLogic() {
        iv_back.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
        tv_title.text = "契约列表"
        imag_notify.visibility = View.VISIBLE
        imag_notify.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                startActivity<MyContractActivity>()
            }
        })
        // Load-more is off, so only pull-to-refresh calls getData. Both callbacks send the same
        // request with no page value.
        refresh_layout.setEnableLoadMore(false)
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getMPresenter().getData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                getMPresenter().getData()
            }
        })
        adapter = ContractListAdapter()
        adapter.setOnItemClickListener(object :BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, BaseViewHolder>, view: View, position: Int) {
                // Passes the row's uid as a string extra under the key uid.
                startActivity<SignCalendarActivity>("uid" to data[position].uid.toString())
            }
        })
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = adapter
    }

    override fun processLogic() {
        getMPresenter().getData()
    }

    override fun onEmpty() {

    }

    override fun onError() {

    }

    override fun getContext(): Context {
        return getMContext()
    }

    override fun onDestroy() {
        // Detaches the one presenter instance that the lazy delegate created.
        contractListPresenter.detachView()
        super.onDestroy()
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_my_collect
    }

    override fun getDataSuccess(list: List<ContractBean>) {

        // Fewer than 10 rows counts as the last page. For example, 7 rows marks the footer as
        // having no more data.
        if (list.size < 10) {
            refresh_layout.finishLoadMoreWithNoMoreData()
        }
        if (p == 1) {
            data.clear()
            data.addAll(list)
            // setNewData gets the data list itself, so the adapter draws whatever data holds.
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
}
