/*
 * Shows one tab of a paged, pull-to-refresh list of tasks, with the tab index used as the status
 * filter. getData sends the user id, the page p and the status to the presenter. The presenter
 * answers through getDataSuccess or onError, which update the shared data list, p and the refresh
 * layout. Row buttons branch on each item's status to open confirm dialogs or other screens. Any
 * confirmed action that succeeds reloads the list from page 1.
 */
package com.dorromex.treevideo.ui.main.mine.posttask.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseLazyFragment
import com.dorromex.treevideo.ui.main.find.dynamic.releasetask.ReleaseTaskActivity
import com.dorromex.treevideo.ui.main.home.recommend.RecommendBean
import com.dorromex.treevideo.ui.main.mine.posttask.appeal.AppealActivity
import com.dorromex.treevideo.ui.main.mine.posttask.back.BackActivity
import com.dorromex.treevideo.utils.LoginUtils
import com.dorromex.treevideo.utils.xpopupdialog.XPConfirmDialog
import com.lxj.xpopup.XPopup
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_post_task.*
import org.jetbrains.anko.startActivity

@SuppressLint("ValidFragment")
class PostTaskItemFragment : BaseLazyFragment<PostTaskItemContract.Present>(), PostTaskItemContract.View {


    /**
     * Each of the four action callbacks ignores the message and reloads from page 1, so the list
     * shows the server's state after the change.
     */
    override fun onOrderFinishSuccess(info: String) {
        p = 1
        getData()
    }

    override fun onOrderRefundSuccess(info: String) {
        p = 1
        getData()
    }

    override fun onDelOrderSuccess(info: String) {
        p = 1
        getData()
    }

    override fun onCancelOrderSuccess(info: String) {
        p = 1
        getData()
    }

    /**
     * A page with fewer than 10 items ends paging. For example, if page 2 returns 4 items,
     * no-more-data is set, load-more finishes and the 4 items are appended. Page 1 clears the old
     * items first.
     */
    override fun getDataSuccess(list: List<RecommendBean>) {
        if (list.size < 10) {
            refresh_layout.finishLoadMoreWithNoMoreData()
        }
        if (p == 1) {
            data.clear()
            refresh_layout.finishRefresh()
        } else {
            refresh_layout.finishLoadMore()
        }
        data.addAll(list)
        adapter.setNewData(data)
        if (data.size > 0) {
            layout_empty.visibility = View.GONE
        } else {
            layout_empty.visibility = View.VISIBLE
        }
    }


    /**
     * Undoes the increment made by onLoadMore, so the next load-more asks for the same page again.
     * For example, if page 3 fails, p goes back to 2.
     */
    override fun onError() {
        if (p > 1) {
            p--
            refresh_layout.finishLoadMore()
        } else {
            refresh_layout.finishRefresh()
        }
    }

    /**
     * Nothing happens here, because the empty view is toggled in getDataSuccess.
     */
    override fun onEmpty() {

    }

    override fun initAll() {
        // Requires the arguments set by getInstance; without them, the non-null assertion throws.
        status = arguments!!.getInt("tab", 0)
        // Load-more advances p before fetching, and refresh resets it to 1.
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                p++
                getData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                p = 1
                getData()
            }
        })
        adapter = PostTaskItemAdapter()
        adapter.setOnItemClickListener { adapter, view, position ->
        }
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val bean = data[position]
            when (view.id) {
                // Statuses 0, 1 and 5 ask to cancel, and 2 does nothing. Status 3 opens the back
                // screen with type 1. Statuses 4 and 6 and any other value ask to delete.
                R.id.tv_task_button_left -> {
                    //状态status： * 0:待接单(要取消)，1:待服务(要取消)，2:待付款（待完成订单）,3:进行中(发起退单),4:已完成(要删除),5:待评价(要取消),6:订单取消(要删除),7:平台冻结(显示删除订单)
                    when {
                        bean.status == 0 -> cancleOrder(bean.id.toString())
                        bean.status == 1 -> cancleOrder(bean.id.toString())
                        bean.status == 2 -> {

                        }
                        bean.status == 3 -> mContext.startActivity<BackActivity>("orderid" to bean.id.toString(),"type" to 1)
                        bean.status == 4 -> delOrder(bean.id.toString())
                        bean.status == 5 -> cancleOrder(bean.id.toString())
                        bean.status == 6 -> delOrder(bean.id.toString())
                        else -> delOrder(bean.id.toString())
                    }
                }
                // Statuses 0, 1 and 5 open the release screen with taskType 1 and the whole bean.
                // Status 2 opens the back screen, and 3 asks to finish. Statuses 4 and 6 do
                // nothing, and any other value may open the appeal screen.
                R.id.tv_task_button_right -> {
                    if (bean.status == 0) {
                        mContext.startActivity<ReleaseTaskActivity>("taskType" to 1, "recommendBean" to bean)
                    } else if (bean.status == 1) {
                        mContext.startActivity<ReleaseTaskActivity>("taskType" to 1, "recommendBean" to bean)
                    } else if (bean.status == 2) {
                        returnOrder(bean.id.toString())
                    } else if (bean.status == 3) {
                        finishOrder(bean.id.toString())
                    } else if (bean.status == 4) {

                    } else if (bean.status == 5) {
                        mContext.startActivity<ReleaseTaskActivity>("taskType" to 1, "recommendBean" to bean)
                    } else if (bean.status == 6) {

                    } else {
                        // An item whose complaint_status is 1 or 2 gets no appeal screen.
                        if (bean.status != 6 && bean.complaint_status != 1 && bean.complaint_status != 2) {
                            mContext.startActivity<AppealActivity>("orderid" to bean.id.toString())
                        }
                    }
                }
            }
        }
        // The list itself never scrolls vertically. The next lines also clear its focus and make
        // it unfocusable.
        recycler_view.layoutManager = object : LinearLayoutManager(activity) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        recycler_view.adapter = adapter
        recycler_view.clearFocus()
        recycler_view.isFocusable = false
    }

    /**
     * The presenter is called only when the dialog is confirmed, and dismissing the dialog sends
     * nothing.
     */
    fun cancleOrder(orderid: String) {
        XPopup.Builder(context)
                .asCustom(XPConfirmDialog(context!!, "取消", "确定取消任务?", "确定", object : XPConfirmDialog.XPConfirmDialogDelegate {
                    override fun onConfirm() {
                        mPresenter.cancleOrder(orderid)
                    }
                }))
                .show()
    }

    fun delOrder(orderid: String) {
        XPopup.Builder(context)
                .asCustom(XPConfirmDialog(context!!, "删除", "确定删除任务?", "确定", object : XPConfirmDialog.XPConfirmDialogDelegate {
                    override fun onConfirm() {
                        mPresenter.delOrder(orderid)
                    }
                }))
                .show()
    }

    /**
     * Opens the back screen directly, with no confirmation and without the "type" extra that the
     * status 3 left button adds.
     */
    fun returnOrder(orderid: String) {
        mContext.startActivity<BackActivity>("orderid" to orderid)
    }

    /**
     * When confirmed, the presenter's orderFinish runs, and onOrderFinishSuccess then reloads page
     * 1.
     */
    fun finishOrder(orderid: String) {
        XPopup.Builder(context)
                .asCustom(XPConfirmDialog(context!!, "完成", "确定完成任务?", "确定", object : XPConfirmDialog.XPConfirmDialogDelegate {
                    override fun onConfirm() {
                        mPresenter.orderFinish(orderid)
                    }
                }))
                .show()
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_post_task
    }

    override fun setListener() {
    }

    override fun processLogic() {

    }

    /**
     * p is the 1-based page being requested, and data collects the items from every page loaded
     * since the last page 1.
     */
    private var p = 1
    private var data = ArrayList<RecommendBean>()
    lateinit var adapter: PostTaskItemAdapter
    var status = 0

    /**
     * The refresh flag is ignored, and page 1 is always fetched.
     */
    override fun loadData(refresh: Boolean) {
        p = 1
        getData()
    }

    fun getData() {
        // When LoginUtils returns no user info, the safe call yields null and toString sends the
        // text "null" as the uid.
        mPresenter.getData(LoginUtils.getUserInfo()?.uid.toString(), p, 0, status.toString())
    }


    /**
     * Refetches page 1 on every resume, in addition to loadData.
     */
    override fun onResume() {
        super.onResume()
        p = 1
        getData()
    }

    /**
     * Builds a new presenter and attaches this fragment to it as the view.
     */
    override fun getMPresenter(): PostTaskItemContract.Present = PostTaskItemPresenter().apply { attachView(this@PostTaskItemFragment) }

    /**
     * Returns mContext, so the context!! calls in the dialog methods depend on mContext.
     */
    override fun getContext(): Context {
        return mContext
    }

    companion object {
        /**
         * Stores tab under "tab", which initAll reads into status.
         */
        fun getInstance(tab: Int): PostTaskItemFragment {
            val fragment = PostTaskItemFragment()
            val bundle = Bundle()
            bundle.putInt("tab", tab)
            fragment.arguments = bundle
            return fragment
        }
    }
}
