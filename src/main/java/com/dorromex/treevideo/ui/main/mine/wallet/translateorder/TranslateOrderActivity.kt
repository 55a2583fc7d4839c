/*
 * Shows a paged list of translation orders backed by TranslateOrderPresenter, which is attached in
 * initView and returns each page through onDataListSuccess. The page field drives paging:
 * pull-to-refresh and onResume reset it to 1, load-more increments it, and getData passes it to
 * the presenter. Results build up in dataList, which the adapter displays and the click listeners
 * index by position, so the two must stay in the same order. Tapping a row opens the order
 * details, and tapping its right-hand button branches on the order's status.
 */
package com.dorromex.treevideo.ui.main.mine.wallet.translateorder

import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseKActivity
import com.dorromex.treevideo.ui.main.mine.myorder.ContentBean
import com.dorromex.treevideo.ui.main.mine.myorder.comment.CommentActivity
import com.dorromex.treevideo.ui.main.mine.myorder.orderdetail.OrderDetailsActivity
import com.dorromex.treevideo.utils.xpopupdialog.XPConfirmDialog
import com.lxj.xpopup.XPopup
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_complaint.*

import org.jetbrains.anko.startActivity

class TranslateOrderActivity :BaseKActivity(), TranslateOrderContract.View{

    /**
     * Created lazily on first use. initView touches it first, attaching this activity as the view
     * that receives results.
     */
    val mPresenter by lazy {
        TranslateOrderPresenter(this)
    }

    var adapter: TranslateOrderAdapter ?= null
    var category = 0
    var page = 1
    var index = 1
    var isMineTask = true
    val dataList = arrayListOf<ContentBean>()

    /**
     * Page 1 replaces the list and later pages append to it. A page shorter than 10 items is taken
     * as the last one. For example, a first page of 7 items clears dataList, ends the refresh and
     * disables further loading. It leaves 7 rows with the empty view hidden.
     */
    override fun onDataListSuccess(list: List<ContentBean>) {
        if (page == 1) {
            dataList.clear()
            refresh_layout.finishRefresh()
        }

        if (list.size < 10) {
            refresh_layout.finishLoadMoreWithNoMoreData()
        }
        dataList.addAll(list)
        refresh_layout.finishLoadMore()
        // The same dataList instance is handed over each time, so the adapter shows the
        // accumulated list rather than just this page.
        adapter?.setNewData(dataList)
        if (dataList.size <= 0) {
            ll_empty.visibility = View.VISIBLE
        } else ll_empty.visibility = View.GONE
    }

    override fun initView() {
        mPresenter.attachView(this)

        iv_back.setOnClickListener { finish() }
        tv_title.text = resources.getString(R.string.fanyi_order)

                // Refresh sets page back to 1 so that onDataListSuccess clears the old rows.
                // Load-more asks for the next page and relies on the response to append.
                refresh_layout.setOnRefreshLoadMoreListener(object :OnRefreshLoadMoreListener {
                    override fun onRefresh(refreshLayout: RefreshLayout) {
                        page = 1
                        getData()
                    }

                    override fun onLoadMore(refreshLayout: RefreshLayout) {
                        page++
                        getData()
                    }
                })

                // Returning false here turns off the list's own vertical scrolling.
                recyclerView.layoutManager = object : LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
                    override fun canScrollVertically(): Boolean {
                        return false
                    }
                }

                adapter = TranslateOrderAdapter()
                adapter?.bindToRecyclerView(recyclerView)
                adapter?.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener{
                    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                        // position indexes dataList directly, so this relies on the adapter
                        // holding that same list. The id is sent as a string, along with
                        // isTransOrder set to true.
                        startActivity<OrderDetailsActivity>("id" to dataList[position].id.toString(),
                                "isTransOrder" to true
                        )
                    }
                }
                // These branches follow the statuses for which the adapter labels tv_right. Status
                // 1 cancels only when cancel == 1. Status 2 with ss_status 0 and status 3 with
                // pl_status 0 open CommentActivity with the whole bean.
                adapter?.setOnItemChildClickListener { adapter, view, position ->
                    val bean = dataList[position]
                    when (view.id) {
                        R.id.tv_right -> {
                            when (bean.order_status) {
                                1 -> {
                                    if (bean.cancel == 1) {
                                        showCancleDialog(bean.id.toString())
                                    }
                                }

                                2 -> {
                                    if (bean.ss_status == 0) {
                                        startActivity<CommentActivity>("bean" to bean)
                                    }
                                }

                                3 -> {
                                    if (bean.pl_status == 0) {
                                        startActivity<CommentActivity>("bean" to bean)
                                    }
                                }
                            }
                        }
                    }
                }
    }

    /**
     * Builds an XPopup confirm dialog from the cancel strings and shows it at once.
     */
    fun showCancleDialog(id: String) {
        val dialog = XPopup.Builder(this).asCustom(
            XPConfirmDialog(this, resources.getString(R.string.cancel),
                    resources.getString(R.string.sure_cancle_order), "确定", object : XPConfirmDialog.XPConfirmDialogDelegate{
                override fun onConfirm() {
                }
            })
        )
        dialog.show()
    }


    override fun initData() {

    }

    /**
     * The synthetic view references imported above come from this same layout, so a layout change
     * must also change that import.
     */
    override fun layoutId(): Int {
        return R.layout.activity_complaint
    }

    fun getData() {
        mPresenter.getDataList(page)
    }

    /**
     * Runs on every return to the foreground, including the first start. It always reloads from
     * page 1, which discards any pages appended before.
     */
    override fun onResume() {
        super.onResume()
        page = 1
        getData()
    }
}
