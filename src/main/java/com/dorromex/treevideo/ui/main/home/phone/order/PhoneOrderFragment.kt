/*
 * Shows one tab's order list. initView attaches the presenter, sets up the pull-to-refresh layout
 * and a list that does not scroll on its own, then fills the adapter with ten empty PhoneOrderBean
 * rows. getData is reached from lazyLoad, onResume and both refresh callbacks, and it needs the
 * fragment's view to exist.
 */
package com.dorromex.treevideo.ui.main.home.phone.order

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseKFragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_phone_order.view.*

class PhoneOrderFragment :BaseKFragment(),PhoneOrderFragmentContract.View{
    // Created on first use in initView, where context must be non-null or the !! throws.
    val mPresenter by lazy { PhoneOrderFragmentPresenter(context!!) }
    var adapter: PhoneOrderAdapter? = null

    override fun lazyLoad() {
        getData()
    }

    override fun initView() {
        mPresenter.attachView(this)
        // Load-more is switched off, so the pull gesture only triggers onRefresh.
        requireView().refresh_layout.setEnableLoadMore(false)
        requireView().refresh_layout.setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                getData()

            }
        })

        requireView().recyclerView.layoutManager =
            object : LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
                // The list never scrolls vertically by itself, and the next lines keep it from
                // taking focus.
                override fun canScrollVertically(): Boolean {
                    return false;
                }
            };
        requireView().recyclerView.clearFocus();
        requireView().recyclerView.isFocusable = false;

        adapter = PhoneOrderAdapter()
        adapter?.bindToRecyclerView(requireView().recyclerView)
        setData()
        // dataList is initialised when the fragment is constructed, before initView, so it exists
        // here; setData appends ten rows each time initView runs.
        adapter?.setNewData(dataList)

    }

    var dataList=ArrayList<PhoneOrderBean>()

    fun setData(){
        for (i in 0 until 10){
            val phoneOrderBean = PhoneOrderBean()
            dataList.add(phoneOrderBean)
        }

    }

    override fun onResume() {
        super.onResume()
        getData()
    }
    fun getData() {
        // No request lists the orders yet, so a refresh only ends.
        requireView().refresh_layout.finishRefresh()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_phone_order
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {

    }

}
