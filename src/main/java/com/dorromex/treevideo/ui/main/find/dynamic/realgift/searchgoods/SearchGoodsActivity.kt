/*
 * Lets the user search gift products by keyword and pick one to give. Pressing the search key,
 * pulling to refresh or scrolling to the end asks the presenter for one page of results through
 * searchData. The presenter answers through getDataSuccess, which replaces or extends the shared
 * data list and ends the refresh or load-more state. The page field is shared by these paths, so
 * it must be set before searchData runs. Choosing an item asks for confirmation in a popup, then
 * opens the order screen with the dynamic id, uid and product id.
 */
package com.dorromex.treevideo.ui.main.find.dynamic.realgift.searchgoods

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo

import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.ui.main.find.dynamic.realgift.GiftProductBean
import com.dorromex.treevideo.ui.main.find.dynamic.realgift.IndicatorAdapter
import com.dorromex.treevideo.ui.main.find.dynamic.realgift.confirmorder.ConfirmOrderActivity
import com.dorromex.treevideo.ui.main.mine.wallet.account.addaccount.AddAccountActivity
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_search_goods.*

import org.jetbrains.anko.startActivity

class SearchGoodsActivity : BaseActivity<SearchGoodsContract.Present>(), SearchGoodsContract.View {

    /**
     * Builds a new presenter and attaches this activity as its view, so the presenter's results
     * reach getDataSuccess.
     */
    override fun getMPresenter(): SearchGoodsContract.Present {
        val present = SearchGoodsPresent()
        present.attachView(this)
        return present
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_search_goods

    }

    override fun processLogic() {
    }

    override fun initLogic() {
        iv_back.setOnClickListener {
            finish()
        }
        tv_title.text = "搜索商品"
        // Both ids arrive with the intent and are only passed on to the order screen when an item
        // is chosen.
        dynamicId = intent.getStringExtra("dynamicId")
        uid = intent.getStringExtra("uid")
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                val content = ed_content.text.toString()
                // Load-more fetches only when the box holds a keyword; otherwise it just stops the
                // loading state. The page is raised before the request, e.g. from 2 to 3.
                if (content.trim().length > 0) {
                    page++
                    searchData()
                } else {
                    refresh_layout.finishLoadMore()
                }
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                val content = ed_content.text.toString()
                if (content.trim().length > 0) {
                    // Refresh resets to page 1 so that getDataSuccess replaces the list instead of
                    // appending to it.
                    page = 1
                    searchData()
                } else {
                    refresh_layout.finishRefresh()
                }
            }

        })
        image_clear.setOnClickListener {
            ed_content.setText("")
        }

        // Only the IME search action is consumed by returning true; other actions return false and
        // keep their default handling. Input that is empty after trimming shows a toast instead of
        // searching.
        ed_content.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                var content = ed_content.text.toString()
                if (TextUtils.isEmpty(content.trim())) {
                    showToast("请输入您想要搜索的商品")
                } else {
                    // a new search starts again from the first page
                    page = 1
                    searchData()
                }
                true

            } else {
                false
            }
        }
        adapter = IndicatorAdapter()
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.btn_select -> {
                    // The position indexes data, which is the same list handed to the adapter, so
                    // item and product stay in step. The product id is sent with an empty spce_key
                    // once the user confirms.
                    var proid = data[position].pro_id.toString()
                    XPopup.Builder(this)
                            .asConfirm("赠送", "确认赠送?",
                                    OnConfirmListener {
                                        startActivity<ConfirmOrderActivity>("dynamicId" to dynamicId, "uid" to uid, "proid" to proid, "spce_key" to "")
                                    })
                            .show()
                }
            }
        }
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = adapter
    }


    override fun setListener() {
        tv_account_add.setOnClickListener {
            startActivity<AddAccountActivity>()
        }

    }

    override fun onError() {
    }

    override fun onEmpty() {
    }

    override fun getContext(): Context {
        return mContext
    }

    lateinit var adapter: IndicatorAdapter
    var data = ArrayList<GiftProductBean>()
    var dynamicId = ""//动态id
    var uid = ""

    //gift数据
    override fun getDataSuccess(list: List<GiftProductBean>) {
        // A page with fewer than 10 items counts as the last one and turns off load-more. For
        // example, 7 results on page 1 end paging at once.
        if (list.size < 10) {
            refresh_layout.finishLoadMoreWithNoMoreData()
        }
        // Page 1 replaces the contents and gives the list to the adapter. Later pages append to
        // the same list, only notify the adapter and end the load-more state.
        if (page == 1) {
            data.clear()
            data.addAll(list)
            adapter.setNewData(data)
            refresh_layout.finishRefresh()

        } else {
            data.addAll(list)
            adapter.notifyDataSetChanged()
            refresh_layout.finishLoadMore()
        }
        // The empty layout shows only when the whole accumulated list is empty, not when a single
        // page is.
        if (data.size > 0) {
            layout_empty.visibility = View.GONE
        } else {
            layout_empty.visibility = View.VISIBLE
        }
    }

    /**
     * 1-based page number. The search key and refresh set it to 1, and load-more raises it.
     */
    private var page = 1
    fun searchData() {
        // Sends cate_id -1, the current page and the trimmed keyword. Results come back through
        // getDataSuccess.
        mPresenter.getDataList(-1, page, ed_content.text.toString().trim())
    }
}
