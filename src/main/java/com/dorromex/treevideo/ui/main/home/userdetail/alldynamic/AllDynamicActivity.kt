/*
 * Shows a paged list of one user's dynamics, where each row can be liked or opened for details.
 * Pull-to-refresh sets page to 1 and load-more increments it, and both call getData to ask the
 * presenter for that page. The presenter answers through getDataListSuccess or onError. A like tap
 * stores the row index in remberPosition before the request, so onMyDynamicLike can update that
 * row once the server replies.
 */
package com.dorromex.treevideo.ui.main.home.userdetail.alldynamic

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.ui.main.find.dynamic.DynamicAdapter
import com.dorromex.treevideo.ui.main.find.dynamic.DynamicItemBean
import com.dorromex.treevideo.ui.main.find.dynamic.details.SDynamicDetailsActivity
import com.dorromex.treevideo.utils.LoginUtils
import com.dorromex.treevideo.utils.utilcode.ToastUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.fragment_user_dynamic.*
import org.jetbrains.anko.startActivity

class AllDynamicActivity : BaseActivity<AllDynamicContract.Present>(), AllDynamicContract.View {
    /**
     * Changes the row locally instead of reloading the list: is_like 0 becomes 1 and like_num goes
     * up by one, and any other value becomes 0 and like_num goes down by one. For example,
     * unliking a row with 5 likes shows 4.
     */
    override fun onMyDynamicLike(info: String) {
        ToastUtils.showShort(info)
        val bean = dataList[remberPosition]
        if (bean.is_like==0){
            bean.is_like=1
            bean.like_num = bean.like_num+1
        }else{
            bean.is_like=0
            bean.like_num = bean.like_num-1
        }
        adapter?.notifyItemChanged(remberPosition)
    }

    override fun initLogic() {
        initAll()
    }


    override fun getDataListSuccess(bean: AllDynamicBean) {
        // A page with fewer than 10 items is treated as the last one. For example, 7 items turns
        // off further load-more, while a full page of 10 leaves it on.
        if (bean.dynamic_list.size < 10) {
            refresh_layout.finishLoadMoreWithNoMoreData()
        }
        // Page 1 comes from a refresh or the first load, so it replaces the list instead of being
        // added to it.
        if (page == 1) {
            dataList.clear()
            refresh_layout.finishRefresh()
        }
        dataList.addAll(bean.dynamic_list)
        adapter?.setNewData(dataList)
        refresh_layout.finishLoadMore()
        // The empty-state view depends on the whole list built so far, not just this page.
        if (dataList.isEmpty()) {
            ll_empty_data.visibility = View.VISIBLE
        } else {
            ll_empty_data.visibility = View.GONE
        }
    }

    var adapter: DynamicAdapter? = null
    /**
     * Row index of the last like tap, read again when the like result arrives.
     */
    var remberPosition=0

    var uid = "" //查看用户的uid
    var page = 1

    fun initAll() {
        iv_back.setOnClickListener {
            finish()
        }
        tv_title.text = "全部动态"
        uid = intent.getStringExtra("uid")
        adapter = DynamicAdapter()
        // The layout manager turns off vertical scrolling, so the list does not scroll on its own.
        recycler_view.layoutManager = object : LinearLayoutManager(this, RecyclerView.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        adapter?.bindToRecyclerView(recycler_view)
        adapter?.setOnItemClickListener { adapter, view, position ->
            val cuid = dataList[position].uid
            // Rows posted by the logged-in user open details with ismine true and all other rows
            // with false. Both pass the row id as commentid.
            if (cuid == LoginUtils.getUserInfo()?.uid) {
                //自己
                mContext.startActivity<SDynamicDetailsActivity>( *arrayOf("commentid" to dataList[position].id.toString(),"ismine" to true))
            }else{
                //别人
                mContext.startActivity<SDynamicDetailsActivity>( *arrayOf("commentid" to dataList[position].id.toString(),"ismine" to false))
            }

        }
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                //喜欢
                R.id.iv_like -> {
                    remberPosition=position
                    mPresenter!!.myDynamicLike( dataList[position].id.toString())
                }
            }

        }
    }

    override fun setListener() {
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                page += 1
                getData()
            }

            override fun onRefresh(refreshlayout: RefreshLayout) {
                page = 1
                getData()
            }
        })
    }

    override fun onResume() {
        super.onResume()
    }

    override fun processLogic() {
        getData()
    }

    override fun getContext(): Context {
        return mContext
    }

    var dataList: ArrayList<DynamicItemBean> = ArrayList()
    fun getData() {
        mPresenter!!.getVideoList(uid.toInt(), page)
    }

    override fun getMPresenter(): AllDynamicContract.Present {
        val present = AllDynamicPresent()
        present.attachView(this)
        return present
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_user_dynamic
    }

    override fun onEmpty() {

    }

    override fun onError() {
        // Only a failed load-more moves page back, so the next load-more asks for the same page
        // again. A failed refresh leaves page at 1.
        if (refresh_layout.isLoading && page > 1) {
            page -= 1
            refresh_layout.finishLoadMore()
        }
    }

}
