/*
 * Shows a paged list of dynamic items where each item can be liked, commented on, opened or
 * deleted. The activity asks the presenter for a page, and the presenter answers through the view
 * callbacks, which edit dataList in place and refresh the adapter. Like and delete replies carry
 * no position, so the clicked index is saved in remberPosition before the request and read back
 * when the reply arrives. Refresh and resume restart at page 1, while load-more raises the page
 * number before requesting.
 */
package com.dorromex.treevideo.ui.main.mine.mydynamics

import android.content.Context
import android.os.Build
import android.support.annotation.RequiresApi
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.ui.account.login.LoginActivity
import com.dorromex.treevideo.ui.main.find.dynamic.DynamicItemBean
import com.dorromex.treevideo.ui.main.find.dynamic.details.SDynamicDetailsActivity
import com.dorromex.treevideo.ui.main.home.userdetail.UserDetailActivity
import com.dorromex.treevideo.ui.main.mine.mydynamics.dynamicdetail.DynamicDetailsActivity
import com.dorromex.treevideo.utils.LoginUtils
import com.dorromex.treevideo.utils.utilcode.ToastUtils
import com.dorromex.treevideo.utils.xpopupdialog.DynamicMoreDialog
import com.dorromex.treevideo.utils.xpopupdialog.XPConfirmDialog
import com.lxj.xpopup.XPopup
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.activity_mydynamic.*
import org.jetbrains.anko.startActivity

class MyDynamicActivity : BaseActivity<MyDynamicContract.Present>(), MyDynamicContract.View {
    var adapter: MyDynamicAdapter? = null
    /**
     * Index into dataList saved by the like and delete clicks; the matching callbacks read it, so
     * it must be set before the presenter call is made.
     */
    var remberPosition: Int = 0
    /**
     * One-based page number sent to the presenter; when it is 1, the next result replaces the list
     * instead of being appended.
     */
    var page: Int = 1
    var dataList: ArrayList<DynamicItemBean> = ArrayList()
    var mAlbumPath = ""
    override fun getMPresenter(): MyDynamicContract.Present =
            MyDynamicPresenter().apply { attachView(this@MyDynamicActivity) }

    override fun getLayoutRes(): Int = R.layout.activity_mydynamic
    override fun commentSuccess(msg: String) {
        ToastUtils.showShort(msg)
        // The count is raised locally, so the new comment shows without reloading the list.
        dataList[remberPosition].comments_num = dataList[remberPosition].comments_num + 1
        adapter?.notifyItemChanged(remberPosition)
    }

    override fun onDynamicLike(info: String) {
        ToastUtils.showShort(info)
        val bean = dataList[remberPosition]
        // Toggles the like: is_like 0 becomes 1 and like_num rises, for example from 5 to 6; any
        // other is_like value becomes 0 and like_num drops by one.
        if (bean.is_like == 0) {
            bean.is_like = 1
            bean.like_num += 1
        } else {
            bean.is_like = 0
            bean.like_num -= 1
        }
        adapter?.notifyItemChanged(remberPosition)
    }

    override fun onDelMyDynamic(info: String) {
        ToastUtils.showShort(info)
        // Every later item shifts down one index, so the whole list is redrawn instead of a single
        // item.
        dataList.removeAt(remberPosition)
        adapter?.notifyDataSetChanged()
    }

    override fun getDataListSuccess(list: List<DynamicItemBean>) {
        // Page 1 means a first load, refresh or resume, so old items are dropped and the refresh
        // animation is ended.
        if (page == 1) {
            dataList.clear()
            refresh_layout.finishRefresh()
        }
        dataList.addAll(list)
        adapter?.setNewData(dataList)
        refresh_layout.finishLoadMore()
        if (dataList.isEmpty()) {
            ll_empty.visibility = View.VISIBLE
            recycler_view.visibility = View.GONE
        } else {
            ll_empty.visibility = View.GONE
            recycler_view.visibility = View.VISIBLE
            // An empty page on a non-empty list means the end was reached, so load-more is marked
            // as having no more data.
            if (list.isEmpty()) refresh_layout.finishLoadMoreWithNoMoreData()
        }
    }

    override fun getContext(): Context = mContext

    override fun onError() {
        showToast("接口访问异常")
        // Undoes the increment from a failed load-more so the next attempt asks for the same page
        // again; for example, a failed page 3 sets page back to 2, and the next load-more requests
        // 3 again.
        if (refresh_layout.isLoading && page > 1) page--
        if (refresh_layout.isRefreshing) refresh_layout.finishRefresh()
        refresh_layout.finishLoadMore()
    }

    override fun onEmpty() {

    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun initLogic() {
        tv_title.text = resources.getString(R.string.my_dynamic)
        iv_back.setOnClickListener { finish() }
        adapter = MyDynamicAdapter()
        recycler_view.clearFocus()
        recycler_view.isFocusable = false
        // Vertical scrolling is switched off in the layout manager, so the list never scrolls on
        // its own.
        recycler_view.layoutManager = object : LinearLayoutManager(this, VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        recycler_view.adapter = adapter
        // Every child click needs a login; without one, the login screen opens and the click does
        // nothing else.
        adapter?.setOnItemChildClickListener { _, view, i ->
            if (!LoginUtils.isLogin()) {
                startActivity<LoginActivity>()
                return@setOnItemChildClickListener
            }
            when {
                view.id == R.id.tvDongtaiDel -> {
                    XPopup.Builder(mContext)
                            .asCustom(DynamicMoreDialog(mContext, true, true, object : DynamicMoreDialog.DynamicMoreDialogDelegate {
                                override fun onReport() {

                                }

                                // Deletion needs a second confirmation; the index is saved now so
                                // onDelMyDynamic can remove the right item later.
                                override fun onDelete() {//删除
                                    remberPosition = i
                                    deleteDynamic(dataList[i].id.toString())
                                }

                                override fun onNoLike() {

                                }
                            })).show()
                }
                view.id == R.id.rl_comment -> //评论
                    mContext.startActivity<SDynamicDetailsActivity>("commentid" to dataList[i].id.toString(), "ismine" to true)
                view.id == R.id.rl_dianzan -> {
                    // Saved so that onDynamicLike toggles this item when the reply arrives.
                    remberPosition = i
                    mPresenter.dynamicLike(dataList[i].id.toString())//点赞
                }
                view.id == R.id.iv_head -> //用户头像
                    startActivity<UserDetailActivity>("uid" to dataList[i].uid.toString())
                view.id == R.id.tv_userName -> {
                    //用户名称
                }
            }
        }
        adapter?.setOnItemClickListener { _, _, i ->
            mContext.startActivity<DynamicDetailsActivity>("commentid" to dataList[i].id.toString())
        }
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Raised before the request; onError lowers it again if the load fails.
                page++
                getData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                getData()
            }

        })
    }

    override fun setListener() {

    }

    override fun processLogic() {
        getData()
    }

    fun getData() {
        mPresenter.getDataList(page)
    }

    fun deleteDynamic(id: String) {
        XPopup.Builder(mContext)
                .asCustom(XPConfirmDialog(mContext, resources.getString(R.string.delete),
                        resources.getString(R.string.sure_del_dynamic), "确定", object : XPConfirmDialog.XPConfirmDialogDelegate {
                    override fun onConfirm() {
                        // The delete request is sent only after confirmation, and its result
                        // arrives in onDelMyDynamic.
                        mPresenter.delMyDynamic(id)
                    }

                })).show()
    }

    override fun onResume() {
        super.onResume()
        // Each return to the screen reloads page 1, which replaces the list with fresh data.
        page = 1
        getData()
    }
}
