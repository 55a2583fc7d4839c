/*
 * Shows a paged, pull-to-refresh list of gifts that are either virtual or physical and either
 * received or sent, chosen from fragment arguments. initAll reads the arguments and wires the
 * adapter and refresh listener; onResume and the refresh listener reset to page 1, and load-more
 * advances the page. getGiftList sends the page request to the presenter, and the result comes
 * back through one of the two success callbacks. Those callbacks merge the page into the shared
 * data list and close the matching refresh or load-more state.
 */
package com.dorromex.treevideo.ui.main.mine.mygift.giftlist

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseLazyFragment
import com.dorromex.treevideo.ui.main.mine.mygift.traceinfo.TraceInfoActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.fragment_gift_list.*
import org.jetbrains.anko.support.v4.startActivity

/**
 * 礼物列表
 */
class GiftListFragment : BaseLazyFragment<GiftListContract.Present>(), GiftListContract.View {
    /**
     * A page shorter than 10 marks the end; e.g. p=2 with 7 items appends them, disables further
     * load-more and finishes loading. Page 1 replaces everything instead, and the empty layout
     * shows only when data ends up empty.
     */
    override fun getDataSuccess(list: List<VirtualGiftBean>) {
        if (list.size<10){
            refresh_layout.finishLoadMoreWithNoMoreData()
        }
        if (p==1){
            data.clear()
            data.addAll(list)
            adapter.setNewData(data)
            refresh_layout.finishRefresh()
        }else{
            data.addAll(list)
            adapter.notifyDataSetChanged()
            refresh_layout.finishLoadMore()
        }
        if (data.size>0){
            layout_empty.visibility=View.GONE
        }else{
            layout_empty.visibility=View.VISIBLE
        }
    }

    /**
     * Handles the physical-gift response with the same rules as the virtual one: under 10 items
     * ends paging, page 1 replaces data and later pages append.
     */
    override fun getRealSuccess(list: List<VirtualGiftBean>) {
        if (list.size<10){
            refresh_layout.finishLoadMoreWithNoMoreData()
        }
        if (p==1){
            data.clear()
            data.addAll(list)
            adapter.setNewData(data)
            refresh_layout.finishRefresh()
        }else{
            data.addAll(list)
            adapter.notifyDataSetChanged()
            refresh_layout.finishLoadMore()
        }
        if (data.size>0){
            layout_empty.visibility=View.GONE
        }else{
            layout_empty.visibility=View.VISIBLE
        }
    }

    override fun onError() {
    }

    override fun onEmpty() {
    }

    override fun getContext(): Context {
        return mContext
    }

    override fun getLayoutRes(): Int = R.layout.fragment_gift_list

    /**
     * Attaches this fragment as the view so the presenter's callbacks can reach it.
     */
    override fun getMPresenter(): GiftListContract.Present = GiftListPresent().apply { attachView(this@GiftListFragment) }
    lateinit var adapter: GiftListAdapter
    /**
     * Current page index, starting at 1; the success callbacks read it to decide between replacing
     * and appending.
     */
    private var p = 1
    /**
     * The later-page branch only appends here and calls notifyDataSetChanged, so it relies on the
     * adapter holding this same list from setNewData.
     */
    private var data = ArrayList<VirtualGiftBean>()
    var type = 1//1虚拟礼物 2实物礼物
    var style = 1//1收到 2送出
    override fun initAll() {
        // Arguments must be set, as getInstance does; a missing key falls back to 1.
        type = arguments!!.getInt("type", 1)
        style = arguments!!.getInt("style", 1)
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is advanced before the request, so the callback sees the new page
                // number.
                p++
                getGiftList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                p = 1
                getGiftList()
            }
        })
        adapter = GiftListAdapter()
        // Mode fields are copied to the adapter before it is attached, so rows bind with the right
        // wording from the start.
        adapter.type = type
        adapter.style = style
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // Items with status 0 do nothing on tap; any other status opens tracking with the
                // order id passed as a string.
                if (data[position].status != 0) {
                    startActivity<TraceInfoActivity>("orderid" to "${data[position].order_id}")
                }
            }
        })
        recycler_view.layoutManager = LinearLayoutManager(mContext)
        recycler_view.adapter = adapter

    }

    override fun onResume() {
        super.onResume()
        // Fetches page 1 on every resume, which includes the first display.
        p = 1
        getGiftList()
    }

    /**
     * Type picks the endpoint, and style is sent as the request's type parameter.
     */
    fun getGiftList() {
        if (type == 1) {
            mPresenter.getVirtualGiftList(style, p)
        } else {
            mPresenter.getRealGiftList(style, p)
        }
    }

    override fun loadData(isRefresh: Boolean) {
    }

    override fun setListener() {

    }

    override fun processLogic() {

    }

    companion object {
        /**
         * Takes style first and type second, the reverse of the field order in this class.
         */
        fun getInstance(style: Int, type: Int): GiftListFragment {
            val giftListFragment = GiftListFragment()
            val bundle = Bundle()
            bundle.putInt("style", style)
            bundle.putInt("type", type)
            giftListFragment.arguments = bundle
            return giftListFragment
        }
    }

}
