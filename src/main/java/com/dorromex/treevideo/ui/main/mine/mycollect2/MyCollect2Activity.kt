/*
 * Shows a paged list of videos in a three-column grid with pull-to-refresh, an edit mode and
 * multi-select deletion. The presenter loads page p, and getDataSuccess fills the shared data
 * list. The edit button, the select-all button and each item's check icon change the is_edit and
 * is_select flags on the items in data and then rebind the adapter, so those flags decide what the
 * grid shows. Delete sends the selected ids to the presenter, and its success callback reloads
 * page p.
 */
package com.dorromex.treevideo.ui.main.mine.mycollect2

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.view.View

import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.ui.main.find.video.videoplay.VideoPlayActivity
import com.dorromex.treevideo.ui.main.home.userdetail.UserVideoBean
import com.dorromex.treevideo.ui.main.home.userdetail.allvideo.AllVideoBean
import com.dorromex.treevideo.utils.GridSpacingItemDecoration
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_my_tree.*

import org.jetbrains.anko.startActivity

class MyCollect2Activity : BaseActivity<MyCollect2Contract.Present>(), MyCollect2Contract.View {

    /**
     * Runs after a delete succeeds. It shows the server message and requests page p again.
     * getDataSuccess replaces the list only when p is 1 and appends otherwise.
     */
    override fun onDynamicDislikeSuccess(info: String) {
        showToast(info)
        mPresenter.getData(p)
    }

    override fun getMPresenter(): MyCollect2Contract.Present {
        // Builds a new presenter and attaches this activity as its view, so that presenter's
        // callbacks reach this screen.
        return MyCollect2Present().apply { attachView(this@MyCollect2Activity) }
    }

    lateinit var adapter: MyCollect2Adapter
    /**
     * The edit flag is copied into every item's is_edit, which the adapter reads to show or hide
     * the check icon.
     */
    var isEdit = false
    var isSelectAll = false
    /**
     * Page number sent to getData. It starts at 1 and is reset to 1 on refresh.
     */
    private var p = 1
    private var data: ArrayList<UserVideoBean> = arrayListOf()

    var uid = ""

    override fun getLayoutRes(): Int {
        return R.layout.activity_my_tree
    }

    override fun initLogic() {
        iv_back.setOnClickListener { finish() }

        tv_title.text = "我的收藏"

        tv_address_add.visibility = View.VISIBLE
        tv_address_add.text = "编辑"
        // Toggles edit mode. Leaving it hides the delete bar but keeps each item's is_select
        // value, so the same checks reappear when edit mode is entered again.
        tv_address_add.setOnClickListener {
            if (isEdit) {
                isEdit = false
                ll_delete.visibility = View.GONE
                tv_address_add.text = "编辑"
                for (d in data) {
                    d.is_edit = false
                }
                adapter.setNewData(data)
            } else {
                isEdit = true
                tv_address_add.text = "完成"
                ll_delete.visibility = View.VISIBLE
                for (d in data) {
                    d.is_edit = true
                }
                adapter.setNewData(data)
            }
        }

        iv_select_all.setOnClickListener {
            if (isSelectAll) {
                isSelectAll = false
                iv_select_all.setImageResource(R.mipmap.pay_butt_empty)
                for (d in data) {
                    d.is_select = false
                }
                adapter.setNewData(data)
            } else {
                isSelectAll = true
                iv_select_all.setImageResource(R.mipmap.pay_butt_selection)
                for (d in data) {
                    d.is_select = true
                }
                adapter.setNewData(data)
            }
        }

        // Load-more is switched off and this class never turns it back on, so only pull-to-refresh
        // triggers a request, always for page 1.
        refresh_layout.setEnableLoadMore(false)
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                p++
                mPresenter.getData(p)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                p = 1
                mPresenter.getData(p)
            }
        })

        adapter = MyCollect2Adapter()
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when (view!!.id) {
                R.id.iv_check -> {
                    // Flips one item, then counts the unselected items. For example, with three
                    // items of which two are selected, the count is 1 and select-all is turned
                    // off. A count of 0 turns it on.
                    data[position].is_select = !data[position].is_select
                    var selectNum = 0
                    for (d in data) {
                        if (!d.is_select) {
                            selectNum++
                        }
                    }
                    if (selectNum > 0) {
                        isSelectAll = false
                        iv_select_all.setImageResource(R.mipmap.pay_butt_empty)
                    } else {
                        isSelectAll = true
                        iv_select_all.setImageResource(R.mipmap.pay_butt_selection)
                    }
                    adapter.setNewData(data)
                }
            }
        }
        // Opens the player with the tapped position as index, uid 0 and isMyCollect true.
        adapter.setOnItemClickListener { adapter, view, position ->
            startActivity<VideoPlayActivity>("index" to position, "uid" to 0, "isMyCollect" to true)
        }
        recycler_view.layoutManager = GridLayoutManager(this, 3)
        recycler_view.addItemDecoration(GridSpacingItemDecoration(3, 20, true))
        recycler_view.adapter = adapter
    }

    override fun setListener() {

        tv_delete.setOnClickListener {
            // comma-separated ids of the selected items, trailing comma dropped below
            var ids = ""
            for (d in data) {
                if (d.is_select) {
                    ids += "${d.id},"
                }
            }
            // A length above 1 means at least one id was appended. For example, ids 5 and 7 build
            // "5,7,", and the substring sends "5,7". With nothing selected, no id is appended and
            // a toast is shown instead.
            if (ids.length > 1) {
                val length = ids.length - 1
                mPresenter.dynamicDislike(ids.substring(0, length))
            } else {
                showToast("请选择要删除的项")
            }
        }
    }

    override fun processLogic() {
        mPresenter.getData(p)
    }

    override fun onError() {
    }

    override fun onEmpty() {
    }

    override fun getContext(): Context {
        return mContext
    }

    override fun getDataSuccess(bean: AllVideoBean) {
        // A page of fewer than 10 items is treated as the last one. video_list must not be null,
        // because !! throws here.
        if (bean.video_list!!.size < 10) {
            refresh_layout.finishLoadMoreWithNoMoreData()
        }
        // Page 1 replaces the list, applies the current edit mode to the new items and resets the
        // select-all flag and icon.
        if (p == 1) {
            data.clear()
            data.addAll(bean.video_list!!)
            for (d in data) {
                d.is_edit = isEdit
            }
            isSelectAll = false
            iv_select_all.setImageResource(R.mipmap.pay_butt_empty)
            adapter.setNewData(data)
            refresh_layout.finishRefresh()
            if (bean.video_list!!.isEmpty()) {
                adapter.setEmptyView(R.layout.layout_empty, refresh_layout)
            }
        } else {
            // Later pages are appended to data and the adapter is notified rather than handed a
            // new list.
            data.addAll(bean.video_list!!)
            adapter.notifyDataSetChanged()
            refresh_layout.finishLoadMore()
        }
    }
}
