/*
 * Shows one tab of received tasks as a paged list with pull-to-refresh and load-more, backed by a
 * presenter that posts requests and calls back with results. The page counter p and the shared
 * data list decide whether a response replaces or extends the rows. Row buttons choose an action
 * from each row's sign_status: open another screen, or confirm and then delete or finish through
 * the presenter. Every successful action, refresh and resume resets p to 1 and reloads, so the
 * list is rebuilt from the first page.
 */
package com.dorromex.treevideo.ui.main.mine.receivetask.fragment

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseLazyFragment
import com.dorromex.treevideo.ui.main.home.recommend.RecommendBean
import com.dorromex.treevideo.ui.main.mine.posttask.appeal.AppealActivity
import com.dorromex.treevideo.ui.main.mine.posttask.back.BackActivity
import com.dorromex.treevideo.utils.xpopupdialog.XPConfirmDialog
import com.lxj.xpopup.XPopup
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_post_task.*
import org.jetbrains.anko.startActivity

/**
 * The view side of the contract; the base class supplies mPresenter through getMPresenter and the
 * lazy-load hook loadData.
 */
class ReceiveTaskItemFragment : BaseLazyFragment<ReceiveTaskItemContract.Present>(), ReceiveTaskItemContract.View {
    /**
     * Resetting to page 1 makes getDataSuccess clear and replace the rows, so the finished task
     * shows its new state.
     */
    override fun onOrderFinishSuccess(info: String) {
        p = 1
        getData()
    }

    override fun onDelOrderSuccess(info: String) {
        p = 1
        getData()
    }

    /**
     * Current page number: it starts at 1, load-more raises it, and refresh, resume and any
     * successful action set it back to 1.
     */
    private var p = 1

    override fun getDataSuccess(list: List<RecommendBean>) {
        // A page with fewer than 10 rows is treated as the last one; for example, 7 rows stops
        // further load-more.
        if (list.size < 10) {
            refresh_layout.finishLoadMoreWithNoMoreData()
        }
        // Page 1 replaces the old rows, while later pages are appended to them.
        if (p == 1) {
            data.clear()
            refresh_layout.finishRefresh()
        } else {
            refresh_layout.finishLoadMore()
        }

        data.addAll(list)
        // The adapter is handed the same list object that item clicks index into, so a position
        // maps directly to data[i].
        adapter.setNewData(data)
        if (data.size > 0) {
            layout_empty.visibility = View.GONE
        } else {
            //显示空布局
            layout_empty.visibility = View.VISIBLE
        }
    }

    companion object {
        /**
         * The tab index is stored in the arguments and read back in initAll as the status filter.
         */
        fun getInstance(tab: Int): ReceiveTaskItemFragment {
            val fragment = ReceiveTaskItemFragment()
            val bundle = Bundle()
            bundle.putInt("tab", tab)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_post_task
    }

    override fun setListener() {

    }

    /**
     * Status filter taken from the "tab" argument and sent to the server as a string.
     */
    var status = 0
    override fun processLogic() {

    }

    override fun initAll() {
        // getInt returns 0 when the key is missing, but the !! throws if the fragment has no
        // arguments at all.
        status = arguments?.getInt("tab", 0)!!
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                p = 1
                getData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Moves to the next page before fetching, so getDataSuccess appends instead of
                // replacing.
                p++
                getData()
            }

        })

        adapter = ReceiveTaskItemAdapter()
        adapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, i: Int) {
                // i is the adapter position, which matches an index in data because the adapter
                // shows this same list.
                var bean = data[i]

                when (view.id) {
                    R.id.tv_task_button_left -> {
                        // With the left button, status 2 opens BackActivity with type 2, and every
                        // other status leads to the delete confirmation.
                        if (bean.sign_status == 2) {
                            //后退
                            mContext.startActivity<BackActivity>("orderid" to "${bean.id}", "type" to 2)

                        } else if (bean.sign_status == 3) {
                            //订单失效 删除订单
                            delOrder(bean.id.toString())

                        } else if (bean.sign_status == 4) {
                            //审核通过 删除
                            delOrder(bean.id.toString())

                        } else if (bean.sign_status == 8) {
                            //投诉处理 删除
                            delOrder(bean.id.toString())


                        } else {
                            //其它状态 删除订单
                            delOrder(bean.id.toString())

                        }

                    }
                    // The right button finishes the task only for status 2; for status 8 it opens
                    // AppealActivity with type 1 unless complaint_status is 1 or 2; every other
                    // case does nothing.
                    R.id.tv_task_button_right -> {
                        //右边按钮
                        if (bean.sign_status == 2) {
                            //完成订单
                            finishOrder(bean.id.toString())

                        } else if (bean.sign_status == 3) {
                            //订单失效
                        } else if (bean.sign_status == 4) {
                            //审核通过

                        } else if (bean.sign_status == 8) {
                            //投诉处理

                            if (bean.complaint_status == 1) {
                                //平台审核

                            } else if (bean.complaint_status == 2) {
                                //审核通过

                            } else if (bean.complaint_status == 3) {
                                //驳回 投诉 申诉
                                mContext.startActivity<AppealActivity>("orderid" to bean.id.toString(), "type" to 1)


                            } else {
                                //投诉-申诉
                                mContext.startActivity<AppealActivity>("orderid" to bean.id.toString(), "type" to 1)
                            }
                        }
                    }
                }
            }
        })

        recycler_view.layoutManager = LinearLayoutManager(activity)
        recycler_view.adapter = adapter
        // The list is kept from holding focus.
        recycler_view.clearFocus()
        recycler_view.isFocusable = false
    }

    /**
     * 删除订单
     */
    fun delOrder(orderid: String) {
        // The presenter call happens only after the user confirms; a successful delete comes back
        // through onDelOrderSuccess, which reloads page 1.
        XPopup.Builder(context).asCustom(
                XPConfirmDialog(
                        context,
                        "删除",
                        "确定删除任务?",
                        "确定",
                        object : XPConfirmDialog.XPConfirmDialogDelegate {
                            override fun onConfirm() {
                                mPresenter.delOrder(orderid)
                            }

                        }
                )
        ).show()
    }

    /**
     * 完成订单
     */
    fun finishOrder(orderid: String) {
        // Same confirm-then-call flow as delOrder, but it goes to orderFinish and comes back
        // through onOrderFinishSuccess.
        XPopup.Builder(context).asCustom(
                XPConfirmDialog(
                        context,
                        "完成",
                        "确定完成任务?",
                        "确定",
                        object : XPConfirmDialog.XPConfirmDialogDelegate {
                            override fun onConfirm() {
                                mPresenter.orderFinish(orderid)
                            }

                        }
                )
        ).show()
    }

    /**
     * Backing rows shared by the adapter and the click handler; getDataSuccess is the only place
     * that clears or fills it.
     */
    private var data = ArrayList<RecommendBean>()

    lateinit var adapter: ReceiveTaskItemAdapter


    /**
     * The visibility flag is ignored, so this fetches whatever page p holds.
     */
    override fun loadData(isVisibleToUser: Boolean) {
        getData()
    }

    override fun onError() {

    }

    override fun onEmpty() {

    }

    override fun getContext(): Context {
        return mContext
    }

    /**
     * Each resume requests page 1 again.
     */
    override fun onResume() {
        super.onResume()
        p = 1
        getData()
    }

    fun getData() {
        // Every fetch sends the current p and the tab's status; the reply arrives asynchronously
        // in getDataSuccess.
        mPresenter.getData(p, status.toString())
    }

    /**
     * Each call builds a new presenter and attaches this fragment as its view before returning it.
     */
    override fun getMPresenter(): ReceiveTaskItemContract.Present {
        val presenter = ReceiveTaskItemPresenter()
        presenter.attachView(this)
        return presenter
    }
}
