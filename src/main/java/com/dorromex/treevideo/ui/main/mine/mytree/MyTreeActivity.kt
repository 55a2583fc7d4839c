/*
 * Shows the logged-in user's videos in a three-column grid with pull-to-refresh, an edit mode for
 * picking items, and bulk deletion. The activity's own data list is the one source for the
 * adapter: edit and select flags are written onto each UserVideoBean, and the same list is handed
 * back to the adapter after each change. Presenter results replace the list on page 1 and are
 * appended on later pages. A successful delete reloads the current page.
 */
package com.dorromex.treevideo.ui.main.mine.mytree

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.view.View

import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.ui.main.find.video.videoplay.VideoPlayActivity
import com.dorromex.treevideo.ui.main.home.userdetail.UserVideoBean
import com.dorromex.treevideo.ui.main.home.userdetail.allvideo.AllVideoBean
import com.dorromex.treevideo.utils.GridSpacingItemDecoration
import com.dorromex.treevideo.utils.LoginUtils
import com.dorromex.treevideo.utils.xpopupdialog.XPConfirmDialog
import com.lxj.xpopup.XPopup
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.activity_my_tree.*
import org.jetbrains.anko.startActivity

/**
 * 我的友树
 */
class MyTreeActivity : BaseActivity<MyTreeContract.Present>(), MyTreeContract.View {


    lateinit var adapter: MyTreeAdapter

    var isEdit = false//是否是编辑状态
    var isSelectAll = false//是否全选
    /**
     * Page number sent to the presenter; it is reset to 1 on refresh, where results replace the
     * list.
     */
    private var p = 1
    /**
     * Backing list shared with the adapter; flag changes are made here before setNewData is
     * called.
     */
    private var data: ArrayList<UserVideoBean> = arrayListOf()
    var uid = ""
    override fun onDelDynamicSuccess(info: String) {
        showToast(info)
        // Reloads page p so that deleted items leave the grid.
        mPresenter.getData(p, uid)
    }


    override fun getLayoutRes(): Int {

        return R.layout.activity_my_tree
    }


    override fun onError() {
        refresh_layout.finishRefresh()
    }

    override fun onEmpty() {


    }

    override fun getMPresenter(): MyTreeContract.Present {
        val mPresenter = MyTreePresent()
        mPresenter.attachView(this)
        return mPresenter
    }


    override fun getContext(): Context {

        return mContext
    }

    override fun initLogic() {

        iv_back.setOnClickListener {
            finish()
        }
        tv_title.text = "我的友树"
        tv_address_add.visibility = View.VISIBLE
        tv_address_add.text = "编辑"
        // Needs a logged-in user; uid stays empty until this line and is sent with each data
        // request.
        uid = LoginUtils.userInfo!!.uid.toString()
        tv_address_add.setOnClickListener {
            // Leaving edit mode hides the delete bar and clears is_edit on every item; entering
            // edit mode does the reverse.
            if (isEdit) {
                isEdit = false
                ll_delete.visibility = View.GONE
                tv_address_add.text = "编辑"
                for (bean in data) {
                    bean.is_edit = false
                }
                adapter.setNewData(data)
            } else {
                isEdit = true
                tv_address_add.text = "完成"
                ll_delete.visibility = View.VISIBLE
                for (bean in data) {
                    bean.is_edit = true
                }
                adapter.setNewData(data)
            }
        }
        iv_select_all.setOnClickListener {
            // Select-all flips is_select on all items at once and swaps the checkbox image to
            // match.
            if (isSelectAll) {
                isSelectAll = false
                iv_select_all.setImageResource(R.mipmap.pay_butt_empty)
                for (bean in data) {
                    bean.is_select = false
                }
                adapter.setNewData(data)
            } else {
                isSelectAll = true
                iv_select_all.setImageResource(R.mipmap.pay_butt_selection)
                for (bean in data) {
                    bean.is_select = true
                }
                adapter.setNewData(data)
            }
        }
        // Load-more is switched off here; refresh sets p back to 1 and reloads from the start.
        refresh_layout.setEnableLoadMore(false);
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                p = 1
                mPresenter.getData(p, uid)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                p++
                mPresenter.getData(p, uid)
            }

        })
        adapter = MyTreeAdapter()
        adapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.iv_check) {
                // Counts the items still unselected after the toggle: with 3 items and 2 selected,
                // n is 1 and select-all clears; once all 3 are selected, n is 0 and select-all
                // turns on.
                data[position].is_select = !data[position].is_select
                var n = 0
                for (bean in data) {
                    if (!bean.is_select) {
                        n++
                    }
                }
                if (n > 0) {
                    isSelectAll = false
                    iv_select_all.setImageResource(R.mipmap.pay_butt_empty)
                } else {
                    isSelectAll = true
                    iv_select_all.setImageResource(R.mipmap.pay_butt_selection)
                }
                adapter.setNewData(data)
            }
        }
        // Opening an item passes its grid position as index, along with the logged-in uid, to the
        // player.
        adapter.setOnItemClickListener { adapter, view, position ->
            startActivity<VideoPlayActivity>("index" to position, "uid" to LoginUtils.userInfo?.uid)
        }
        recycler_view.layoutManager = GridLayoutManager(this, 3)
        recycler_view.addItemDecoration(GridSpacingItemDecoration(3, 20, true))
        recycler_view.adapter = adapter

    }

    override fun setListener() {
        tv_delete.setOnClickListener {
            // Builds a comma-terminated id list, so selecting ids 5 and 9 gives "5,9,"; an empty
            // string means nothing is selected.
            var ids = ""
            for (bean in data) {
                if (bean.is_select) {
                    ids += bean.id.toString() + ","
                }
            }
            if (ids.length > 1) {
                showDelDialog(ids)
            } else {
                showToast("请选择要删除的项")
            }

        }
    }
    fun showDelDialog(ids:String) {

        XPopup.Builder(this)
                .asCustom(
                        XPConfirmDialog(this, "删除", "确定要删除么？", "确定", object : XPConfirmDialog.XPConfirmDialogDelegate {
                            override fun onConfirm() {
                                // Drops the trailing comma, so "5,9," is sent as "5,9".
                                mPresenter.delDynamic(ids.substring(0, ids.length - 1))
                            }

                        })
                        )
                .show()

    }


    override fun processLogic() {
        mPresenter.getData(p, uid)
    }

    override fun getDataSuccess(bean: AllVideoBean) {
        // A page with fewer than 10 items marks the list as having no more data.
        if (bean.video_list.size < 10) {
            refresh_layout.finishLoadMoreWithNoMoreData();
        }
        if (p == 1) {
            data.clear()
            data.addAll(bean.video_list)
            for (item in data) {
                // Copies the current edit mode onto the fresh items, so a refresh during edit mode
                // keeps them in edit mode.
                item.is_edit = isEdit
            }
            adapter.setNewData(data)
            refresh_layout.finishRefresh();
            // An empty first page shows the empty layout inside refresh_layout.
            if (bean.video_list==null||bean.video_list.isEmpty()) {
                adapter.setEmptyView(R.layout.layout_empty, refresh_layout)
            }
        } else {
            // Later pages are appended and the adapter is only notified, so earlier items keep
            // their flags.
            data.addAll(bean.video_list)
            adapter.notifyDataSetChanged()
            refresh_layout.finishLoadMore();
        }
    }


}
