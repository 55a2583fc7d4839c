/*
 * Shows the user's collected items as a paged list and lets them remove one item or clear all of
 * them. The presenter is attached in getMPresenter. It loads page p and reports back through
 * getDataSuccess, which either replaces or extends the local data list and then switches between
 * the list and the empty layout. Refreshing, and a successful delete or clear, reset p to 1 and
 * reload. Loading more increments p, so the next result is appended. The per-item "more" button
 * opens a bubble dialog, then a confirmation popup, before the delete request is sent.
 */
package com.dorromex.treevideo.ui.main.mine.mycollect

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.widget.CustomOperateDialog
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.xujiaji.happybubble.BubbleDialog
import com.xujiaji.happybubble.BubbleLayout
import com.lxj.xpopup.XPopup
import kotlinx.android.synthetic.main.activity_my_collect.*

class MyCollectActivity : BaseActivity<MyCollectContract.Present>(), MyCollectContract.View {

    override fun onEmpty() {

    }

    // The presenter gets this activity attached as its view, so its network results come back to
    // the callbacks below.
    override fun getMPresenter(): MyCollectContract.Present {
        return MyCollectPresent().apply { attachView(this@MyCollectActivity) }
    }

    override fun onError() {

    }

    // Reloading from page 1 makes getDataSuccess replace the list instead of appending to it, so
    // the cleared items disappear.
    override fun clearCollectSuccess(msg: String) {
        showToast(msg)
        p = 1
        mPresenter.getData(p)
    }

    // Reloading page 1 rebuilds the whole list without the removed item, instead of removing one
    // row locally.
    override fun delCollectSuccess(msg: String) {
        showToast(msg)
        p = 1
        mPresenter.getData(p)
    }

    override fun initLogic() {
        iv_back.setOnClickListener {
            finish()
        }
        tv_title.text = "我的收藏"
        tv_my_collect_clear.visibility=View.VISIBLE
        refresh_layout.setEnableLoadMore(true)
        // Both gestures share p. Load-more moves it from 2 to 3, for example, and the result is
        // appended. Refresh sets it back to 1, so the result replaces the data.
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
        adapter = MyCollectAdapter()
        // Only taps on iv_more reach this listener, because the adapter registers that view as a
        // child click target in convert.
        adapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.iv_more) {
                var bean = adapter.data[position] as MyCollectBean
                val bubbleLayout = BubbleLayout(this@MyCollectActivity)
                bubbleLayout.setBubbleColor(Color.rgb(167, 167, 167))
                bubbleLayout.setShadowColor(Color.rgb(167, 167, 167))
                // The bubble dialog is anchored to the tapped more-button and shifted by -18 on
                // the Y axis.
                val dialog = CustomOperateDialog(this@MyCollectActivity)
                        .setPosition(BubbleDialog.Position.BOTTOM, BubbleDialog.Position.TOP)
                        .setClickedView(view)
                        .setBubbleLayout(bubbleLayout)
                        .setOffsetY(-18)
                dialog.setClickListener(object : CustomOperateDialog.OnClickCustomButtonListener {
                    override fun onClick(clickedText: String?) {
                        // Confirming sends the id of the item at the same position in this
                        // activity's data list, which is the list the adapter displays.
                        XPopup.Builder(this@MyCollectActivity)
                                .asConfirm("取消收藏", "确认取消收藏?"
                                ) { mPresenter.delCollect(data[position].id) }
                                .show()
                        // The bubble dialog closes as soon as the confirmation popup appears,
                        // whatever the user then chooses.
                        dialog.dismiss()
                    }

                })
                dialog.show()
            }
        }
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = adapter
    }

    override fun setListener() {
        // The clear button is made visible in initLogic. Clearing all items needs the same
        // confirmation as a single delete.
        tv_my_collect_clear.setOnClickListener {
            XPopup.Builder(this@MyCollectActivity)
                    .asConfirm("取消收藏", "确认取消收藏?"
                    ) { mPresenter.clearCollect() }
                    .show()
        }
    }

    override fun processLogic() {
        // The first load uses p's starting value of 1.
        mPresenter.getData(p)
    }

    override fun getContext(): Context {
        return mContext
    }

    override fun getDataSuccess(list: List<MyCollectBean>) {
        // Pages are treated as holding up to 10 items. A page of 7 turns off further load-more,
        // while a page of exactly 10 leaves it on.
        if (list.size < 10) {
            refresh_layout.finishLoadMoreWithNoMoreData()
        }
        // For page 1 the list is cleared and refilled, then handed to the adapter with setNewData.
        // Later pages are added to the same list and the whole adapter is notified.
        if (p == 1) {
            data.clear()
            data.addAll(list)
            adapter.setNewData(data)
            refresh_layout.finishRefresh()
        } else {
            data.addAll(list)
            adapter.notifyDataSetChanged()
            refresh_layout.finishLoadMore()
        }
        // The empty layout shows only when the combined list has no items, for example when a
        // refresh returns an empty page.
        if (data.size > 0) {
            layout_empty.visibility = View.GONE
            recycler_view.visibility = View.VISIBLE
        } else {
            layout_empty.visibility = View.VISIBLE
            recycler_view.visibility = View.GONE
        }
    }

    // This is the page number of the last request. It is read by getDataSuccess to choose between
    // replacing and appending.
    private var p = 1
    lateinit var adapter: MyCollectAdapter
    // This holds the items accumulated across all loaded pages. Page 1 passes this same list to
    // the adapter.
    private var data = ArrayList<MyCollectBean>()

    override fun getLayoutRes(): Int {
        return R.layout.activity_my_collect
    }
}
