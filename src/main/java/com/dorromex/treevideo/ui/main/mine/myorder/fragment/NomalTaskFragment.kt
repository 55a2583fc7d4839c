/*
 * Shows one page-by-page list of the user's orders, filtered by the status index passed in the
 * fragment arguments, and lets each row open its detail or its next action. Requests go out
 * through the presenter, and results come back to onDataListSuccess. That method either replaces
 * or extends dataList depending on page, then hands the list to the adapter. Refresh, resume,
 * becoming visible and a successful cancel or apply all reset page to 1 before fetching again,
 * while load-more advances it. The presenter is attached in initView, so its results can only
 * reach this view after that call.
 */
package com.dorromex.treevideo.ui.main.mine.myorder.fragment

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseKFragment
import com.dorromex.treevideo.ui.main.mine.myorder.ContentBean
import com.dorromex.treevideo.ui.main.mine.myorder.applycomplaint.ApplyComplaintActivity
import com.dorromex.treevideo.ui.main.mine.myorder.comment.CommentActivity
import com.dorromex.treevideo.ui.main.mine.myorder.orderdetail.OrderDetailsActivity
import com.dorromex.treevideo.utils.xpopupdialog.XPConfirmDialog
import com.lxj.xpopup.XPopup
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_appo_mine.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.support.v4.startActivity

class NomalTaskFragment : BaseKFragment(), NomalTaskContract.View {

    /**
     * Status filter read from the arguments and sent to the presenter as order_status.
     */
    var index = 0
    /**
     * One-based page number; onDataListSuccess treats 1 as "replace the list" and anything higher
     * as "append".
     */
    var page = 1
    var adapter: NomalTaskAdapter? = null
    var isMineTask = true
    /**
     * Rows from all pages loaded so far; click handlers index it by adapter position, which works
     * because this same list is what setNewData gives the adapter.
     */
    val dataList = ArrayList<ContentBean>()

    override fun lazyLoad() {
        getData()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // Reloads from the first page only when shown again after an earlier load, leaving the
        // first fetch to lazyLoad.
        if (isVisibleToUser && hasLoadData) {
            page = 1
            getData()
        }
    }

    /**
     * Created on first use; context!! throws if that first use happens while the fragment is
     * detached.
     */
    val mPresenter: NomalTaskPresenter by lazy {
        NomalTaskPresenter(context!!)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_appo_mine
    }

    override fun initView() {
        mPresenter.attachView(this)
        // A missing "index" argument falls back to 0.
        index = arguments!!.getInt("index", 0)
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is advanced before the request, so the response is appended after the
                // rows already shown.
                page++
                getData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                getData()
            }
        })
        // The list itself never scrolls vertically.
        recyclerView.layoutManager = object : LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        adapter = NomalTaskAdapter()
        adapter?.bindToRecyclerView(recyclerView)
        // Position i maps straight into dataList; the order id is passed as a string extra.
        this.adapter!!.setOnItemClickListener { _: BaseQuickAdapter<Any, BaseViewHolder>, _: View?, i: Int ->
            startActivity<OrderDetailsActivity>("id" to dataList[i].id.toString())
        }

        adapter?.setOnItemChildClickListener { _, view, i ->
            val contentBean = dataList[i]
            when (view.getId()) {
                R.id.tv_right -> {
                    // Status 1 with cancel == 1 asks to cancel; status 2 with ss_status == 0 opens
                    // a complaint with id and suid; status 3 with pl_status == 0 opens commenting
                    // with the whole bean; any other combination does nothing.
                    when (contentBean.order_status) {
                        1 -> {
                            if (contentBean.cancel == 1) {
                                showCancleDialog(contentBean.id.toString())
                            }
                        }
                        2 -> {
                            if (contentBean.ss_status == 0) {
                                context?.startActivity<ApplyComplaintActivity>("id" to contentBean.id.toString(), "suid" to contentBean.suid.toString())
                            }
                        }
                        3 -> {
                            if (contentBean.pl_status == 0) {
                                context?.startActivity<CommentActivity>("bean" to contentBean)
                            }
                        }
                    }
                }
            }
        }
    }

    fun showCancleDialog(id: String) {
        XPopup.Builder(context)
                .asCustom(XPConfirmDialog(context!!, resources.getString(R.string.cancel),
                        resources.getString(R.string.sure_cancle_order), "确定",
                        delegate =
                        object : XPConfirmDialog.XPConfirmDialogDelegate {
                            override fun onConfirm() {
                                // Sends "4" as the order status; success comes back through
                                // onCancleOrderSuccess, which reloads page 1.
                                mPresenter.cancleOrder("4", id)

                            }

                        })).show()
    }

    fun showApplyDialog(id: String) {
        XPopup.Builder(context)
                .asCustom(XPConfirmDialog(context!!, resources.getString(R.string.appley),
                        resources.getString(R.string.sure_appley), "确定",
                        delegate =
                        object : XPConfirmDialog.XPConfirmDialogDelegate {
                            override fun onConfirm() {
                                // Sends "1" as ss_status; success comes back through
                                // onApplySuccess, which reloads page 1.
                                mPresenter.applyOrder("1", id)

                            }

                        })).show()
    }


    override fun onDataListSuccess(list: List<ContentBean>) {
        if (page == 1) {
            dataList.clear()
            refresh_layout.finishRefresh()
        }
        // A short page is taken as the last one, so load-more stops. For example, if page 3
        // returns 4 rows, they are appended and no further pages are requested.
        if (list.size < 10) {
            refresh_layout.finishLoadMoreWithNoMoreData()
        }
        dataList.addAll(list)
        refresh_layout.finishLoadMore()
        this.adapter?.setNewData(dataList)
        // The empty view depends on the total across pages, not on this response alone.
        if (dataList.size > 0) {
            ll_empty.visibility = View.GONE
        } else {
            ll_empty.visibility = View.VISIBLE
        }
    }

    fun getData() {
        mPresenter.getDataList(index, page)
    }

    override fun onApplySuccess(msg: String) {
        showToast(msg)
        page = 1
        getData()
    }

    override fun onCancleOrderSuccess(msg: String) {
        showToast(msg)
        page = 1
        getData()
    }

    override fun onResume() {
        super.onResume()
        // Each resume, including a return from the detail, complaint or comment screens, reloads
        // from the first page.
        page = 1
        getData()
    }
}
