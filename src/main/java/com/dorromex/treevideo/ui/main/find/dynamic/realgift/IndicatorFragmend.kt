/*
 * Shows one category's gift products in a paged list with pull-to-refresh and load-more.
 * getInstance packs the category, dynamic id, uid and chat flag into arguments, and initAll
 * unpacks them. loadData or a refresh gesture then asks the presenter for the current page.
 * Results return through onDataListSuccess and errors through onError, and both close the refresh
 * layout's pending state. Tapping a row's select button opens SelectFormatActivity with that
 * product.
 */
package com.dorromex.treevideo.ui.main.find.dynamic.realgift

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseLazyFragment
import com.dorromex.treevideo.ui.main.find.dynamic.realgift.selectformat.SelectFormatActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.fragment_classify_indicator.*
import org.jetbrains.anko.support.v4.startActivity

@Suppress("UNCHECKED_CAST")
class IndicatorFragmend: BaseLazyFragment<IndicatorContract.Present>(), IndicatorContract.View {
    private lateinit var classifyBean: GiftClassifyBean
    var isFromChat = false
    var dynamicId = ""
    var uid = ""
    var adapter: IndicatorAdapter? = null
    var dataList = arrayListOf<GiftProductBean>()
    override fun getLayoutRes() = R.layout.fragment_classify_indicator
    var page = 1
    override fun initAll() {
        // Keys must match those written in getInstance; null arguments or a missing string makes
        // the !! assertions throw.
        classifyBean = arguments?.getSerializable("classifyBean") as GiftClassifyBean
        dynamicId = arguments?.getString("dynamicid")!!
        uid = arguments?.getString("uid")!!
        isFromChat = arguments?.getBoolean("isFromChat", false)!!
    }

    override fun getMPresenter(): IndicatorContract.Present {
        return IndicatorPresent().apply {
            attachView(this@IndicatorFragmend)
        }

    }

    override fun processLogic() {

    }

    override fun onEmpty() {
    }

    /**
     * A failed load-more rolls page back, so the next attempt requests the same page again; a
     * failed first page only ends the refresh animation.
     */
    override fun onError() {
        if (page > 1) {
            page--
            refresh_layout.finishLoadMore()
        } else {
            refresh_layout.finishRefresh()
        }
    }

    override fun setListener() {
        // The layout manager reports that vertical scrolling is impossible, so the RecyclerView
        // itself never scrolls.
        recycler_view.layoutManager = object : LinearLayoutManager(mContext, RecyclerView.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        adapter = IndicatorAdapter()
        adapter?.bindToRecyclerView(recycler_view)
        adapter?.setOnItemChildClickListener { _, view, i ->
            if (view.id == R.id.btn_select) {
                //选中商品
                if (isFromChat) {
                    // Clearing the field lasts for every later tap in this fragment, so selections
                    // that start from chat always send an empty dynamicId.
                    dynamicId = ""
                }
                // i indexes dataList, the same list handed to the adapter, so the tapped row and
                // the chosen product line up.
                val proId=dataList[i].pro_id.toString()
                startActivity<SelectFormatActivity>("bean" to dataList[i],
                        "dynamicId" to dynamicId,
                        "uid" to uid,
                 "proid" to proId  )
            }
        }

        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{

            override fun onLoadMore(p0: RefreshLayout) {
                // page is advanced before fetching, and onError undoes the step if the request
                // fails.
                page++
                getData()
            }

            override fun onRefresh(p0: RefreshLayout) {
                // Refresh restarts at page 1, which makes onDataListSuccess clear the earlier
                // results.
                page = 1
                getData()
            }

        })
    }

    override fun loadData(isVisibleToUser: Boolean) {
        getData()
    }

    fun getData() {
        mPresenter.getDataList(classifyBean.cate_id, page, "")
    }

    override fun getContext(): Context {
        return mContext
    }

    /**
     * A result shorter than 10 is treated as the last page. For example, page 2 returning 7 items
     * appends them and disables further load-more, while page 2 returning 10 only ends the
     * load-more animation.
     */
    override fun onDataListSuccess(list: List<GiftProductBean>) {
        if (page == 1) {
            // Page 1 replaces earlier results instead of appending to them.
            dataList.clear()
            refresh_layout.finishRefresh()
        }
        if(list.size < 10){
            refresh_layout.finishLoadMoreWithNoMoreData()
        } else if (page > 1) {
            refresh_layout.finishLoadMore()
        }
        dataList.addAll(list)
        // The adapter receives dataList itself, so the adapter and the click handler read the same
        // items.
        adapter?.setNewData(dataList)
        // The empty view shows only when no loaded page has produced any product.
        if (dataList.isEmpty()) {
            layout_empty.visibility = View.VISIBLE
        } else {
            layout_empty.visibility = View.GONE
        }
    }

    companion object {
        /**
         * Builds the fragment with its arguments; initAll reads exactly these keys, so instances
         * made without this method fail there.
         */
        fun getInstance(classifyBean: GiftClassifyBean, dynamicid: String, uid: String, isFromChat: Boolean): IndicatorFragmend {
            val fragmend = IndicatorFragmend()
            val bundle = Bundle()
            bundle.putSerializable("classifyBean", classifyBean)
            bundle.putString("dynamicid", dynamicid)
            bundle.putString("uid", uid)
            bundle.putBoolean("isFromChat", isFromChat)
            fragmend.arguments = bundle
            return fragmend
        }
    }
}
