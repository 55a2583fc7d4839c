/*
 * Shows online recharge options in a fixed three-column grid and fetches them through
 * OnlineRechargePresenter on lazy load, on resume and on pull-to-refresh. onLineBeanSuccess checks
 * the first option, gives the list to OnlineAdapter and keeps the bean for the all-recharge
 * dialog. onError only ends the refresh. Item clicks move the single checked flag and redraw the
 * grid.
 */
package com.dorromex.treevideo.ui.main.home.phone.online

import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseKFragment
import com.dorromex.treevideo.utils.GridSpacingItemDecoration
import com.dorromex.treevideo.utils.xpopupdialog.OnlineAllHintDialog
import com.lxj.xpopup.XPopup
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_online_recharge.*

class OnlineRechargeFragment : BaseKFragment(), OnlineRechargeContract.View {

    // Lazy, so the presenter is built on first use; context!! throws if the fragment has no
    // context at that moment.
    val mPresenter: OnlineRechargePresenter by lazy { OnlineRechargePresenter(context!!) }
    var adapter: OnlineAdapter? = null
    var onlineBean: OnlineBean? = null

    // Ending the refresh first stops the spinner whatever the list holds.
    override fun onLineBeanSuccess(bean: OnlineBean) {
        refresh_layout.finishRefresh()
        onlineBean = bean
        // The guard avoids index 0 on an empty list; otherwise the first option starts
        // highlighted.
        if (bean.list.isNotEmpty()){
            bean.list[0].ischecked =true
        }
        adapter?.setNewData(bean.list)
        tv_desc.text = bean.desc

    }

    override fun lazyLoad() {
        getData()
    }

    override fun initView() {
        // Results reach this fragment through the presenter's mRootView, so attaching must happen
        // before any getData call delivers them.
        mPresenter.attachView(this)


        refresh_layout.setEnableLoadMore(false)
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                getData()
            }
        })

        // The grid never scrolls on its own; with 3 spans, 7 options take three rows and the last
        // row holds one.
        recyclerView.layoutManager = object : GridLayoutManager(context, 3) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        //屏蔽rv获取焦点并自动滚动的效果
        recyclerView.clearFocus()
        recyclerView.setFocusable(false)
        // The span count passed here must match the 3 used by the layout manager.
        recyclerView.addItemDecoration(GridSpacingItemDecoration(3, 10, true))
        adapter = OnlineAdapter()
        adapter?.bindToRecyclerView(recyclerView)

        // Clearing every other flag keeps at most one option checked. Clicking position 2 sets
        // index 2 true and all others false, and the full redraw then repaints the colours.
        adapter?.setOnItemClickListener { adapter, view, position ->
            adapter.data.forEachIndexed { index, onlineItemBean ->
                (onlineItemBean as (OnlineBean.OnlineItemBean)).ischecked = index == position

            }
            this@OnlineRechargeFragment.adapter?.notifyDataSetChanged()

        }

        tv_buy.setOnClickListener {
            // Blank or whitespace-only input shows the field's hint as a toast and stops there.
            if (TextUtils.isEmpty(ed_phone.text.toString().trim())) {
                showToast(ed_phone.hint.toString())
                return@setOnClickListener
            }


        }

        btn_all_recharge.setOnClickListener {
            // There is nothing to show until a successful load has stored onlineBean.
            if (onlineBean == null)
                return@setOnClickListener
           // site_wx and site_tel come from the most recently loaded bean.
           XPopup.Builder(this.context).asCustom(OnlineAllHintDialog(context!!,onlineBean?.site_wx,onlineBean?.site_tel,object :
                OnlineAllHintDialog.OnlineAllHintDialogDelegate {
                override fun onConfirm() {
                }
            })).show()

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_online_recharge
    }


    // Reloads on every resume, and each successful reload marks the first option checked again.
    override fun onResume() {
        super.onResume()
        getData()
    }

    fun getData() {
        mPresenter.getOnlineParams()
    }

    // The empty body means the base class's visibility handling is not run here.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
    }




    override fun onError() {
        refresh_layout.finishRefresh()
    }
}
