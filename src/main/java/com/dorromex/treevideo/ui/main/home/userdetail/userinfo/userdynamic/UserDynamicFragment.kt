/*
 * Shows one user's dynamic posts as a paged list with pull-to-refresh and load-more, and handles
 * taps on each post. initAll reads the uid from the arguments and wires the adapter and click
 * handlers, and each page request goes from getData to mPresenter.getUserDynamicList(uid, page).
 * The presenter answers through the View callbacks, and getDataListSuccess replaces or extends
 * dataList. Actions on one row store its index in remberPosition before the request, so
 * delDynamicSuccess and onMyDynamicLike know which row to change. greetEmchatId and transDetail
 * are also filled before the calls that read them.
 */
package com.dorromex.treevideo.ui.main.home.userdetail.userinfo.userdynamic

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseLazyFragment
import com.dorromex.treevideo.ui.account.login.LoginActivity
import com.dorromex.treevideo.ui.huanxin.ChatActivity
import com.dorromex.treevideo.ui.main.find.dynamic.DynamicAdapter
import com.dorromex.treevideo.ui.main.find.dynamic.DynamicItemBean
import com.dorromex.treevideo.ui.main.find.dynamic.details.SDynamicDetailsActivity
import com.dorromex.treevideo.ui.main.find.dynamic.report.ReportActivity
import com.dorromex.treevideo.ui.main.home.findtrans.inputtrans.InputTransActivity
import com.dorromex.treevideo.ui.main.home.findtrans.transdetail.TransDetailBean
import com.dorromex.treevideo.ui.main.home.userdetail.UserDetailActivity
import com.dorromex.treevideo.utils.LoginUtils
import com.dorromex.treevideo.utils.utilcode.ToastUtils
import com.dorromex.treevideo.utils.xpopupdialog.DynamicMoreDialog
import com.dorromex.treevideo.utils.xpopupdialog.SelectTransDialog
import com.dorromex.treevideo.utils.xpopupdialog.XPConfirmDialog
import com.lxj.xpopup.XPopup
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_user_dynamic.*

import org.jetbrains.anko.startActivity

class UserDynamicFragment : BaseLazyFragment<UserDynamicContract.Present>(), UserDynamicContract.View {
    /**
     * Also copies dynamic_nums into the host UserDetailActivity's tab, so the fragment must be
     * attached to that activity.
     */
    override fun getDataListSuccess(bean: UserDynamicBean) {
        (activity as UserDetailActivity).setTabDynamicNum(bean.dynamic_nums)
        // A page with fewer than 10 items is taken as the last one. For example, if page 3 returns
        // 7 items, load-more is switched off.
        if (bean.dynamic_list.size<10) {
            refresh_layout.finishLoadMoreWithNoMoreData()
        }
        // Page 1 means a first load or a refresh, so old rows are dropped before appending. After
        // pages 1 and 2 (20 rows), a refresh leaves only page 1's rows.
        if (page == 1) {
            dataList.clear()
            refresh_layout.finishRefresh()
        }
        for (item in bean.dynamic_list) {
            dataList.add(item)
        }
        adapter?.setNewData(dataList)
        refresh_layout.finishLoadMore()


        // The empty placeholder follows the merged list, not just this page.
        if (dataList.isNotEmpty()){
            ll_empty_data.visibility = View.GONE
        }else{
            ll_empty_data.visibility = View.VISIBLE
        }

    }

    /**
     * remberPosition was set by onDelete before the confirm dialog opened. The row is removed
     * locally, with no reload.
     */
    override fun delDynamicSuccess(msg: String) {
        ToastUtils.showShort(msg)
        dataList.removeAt(remberPosition)
        adapter?.notifyDataSetChanged()
    }

    /**
     * The like state flips locally instead of reloading. With is_like 0 and 4 likes, the row
     * becomes is_like 1 with 5 likes; otherwise the change runs the other way.
     */
    override fun onMyDynamicLike(info: String) {
        ToastUtils.showShort(info)
        val bean = dataList[remberPosition]
        if (bean.is_like == 0) {
            bean.is_like = 1
            bean.like_num++
        } else {
            bean.is_like = 0
            bean.like_num--
        }
        adapter?.notifyItemChanged(remberPosition)
    }


    /**
     * The returned count is parsed and saved into the cached user info. The chat then opens with
     * greetEmchatId, which the tv_hi tap stored.
     */
    override fun onSetGreetNumsSuccess(num: String) {
        val userInfo = LoginUtils.getUserInfo()
        userInfo?.member_benefits?.greet_nums = num.toInt()
        LoginUtils.saveUserInfo(userInfo)
        mContext.startActivity<ChatActivity>("userId" to greetEmchatId)
    }

    /**
     * Filled only by getTransDetailSuccess; the tv_trans_detail tap and its dialog read it.
     */
    var transDetail: TransDetailBean? = null
    override fun getTransDetailSuccess(bean: TransDetailBean) {
        transDetail = bean
    }

    companion object {
        /**
         * The uid goes into the arguments, and initAll reads it back with a default of 0.
         */
        fun newInstance(uid: Int): UserDynamicFragment {
            val fragment = UserDynamicFragment()
            val bundle = Bundle()
            bundle.putInt("uid", uid)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun setListener() {
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // page moves forward before the request; onError moves it back if the load fails.
                page++
                getData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to 1 makes getDataListSuccess clear the list when the answer arrives.
                page = 1
                getData()
            }

        })
    }

    override fun onResume() {
        super.onResume()
    }

    override fun processLogic() {
        // Asks for the transfer detail ahead of time, so a later tv_trans_detail tap can show it
        // at once.
        mPresenter.getTransDetail(uid)
    }

    override fun loadData(needLoad: Boolean) {
        if (needLoad) {
            getData()
        }
    }

    override fun onError() {
        // Only a failed load-more is rolled back. If loading page 3 fails, page returns to 2, so
        // the next load-more asks for 3 again. A failed refresh keeps page at 1.
        if (refresh_layout != null && refresh_layout.isLoading && page > 1) {
            page--
            refresh_layout.finishLoadMore()
        }
    }

    override fun onEmpty() {
    }

    override fun getContext(): Context {
        return mContext
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_user_dynamic
    }

    override fun initAll() {
        // The uid comes from newInstance's arguments and is used for both the list and the
        // transfer-detail requests.
        uid = arguments?.getInt("uid", 0)!!
        adapter = DynamicAdapter()
        adapter?.framType = 1
        // This layout manager never lets the RecyclerView scroll vertically on its own.
        recycler_view.layoutManager =
                object : LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
                    override fun canScrollVertically(): Boolean {
                        return false
                    }
                }
        adapter?.bindToRecyclerView(recycler_view)
        // Each child tap first sends a logged-out user to LoginActivity and does nothing else.
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            if (!LoginUtils.isLogin()) {
                activity!!.startActivity<LoginActivity>()
                return@setOnItemChildClickListener
            }
            if (view.id == R.id.iv_more) {
                val uid = dataList[position].uid
                val userInfo = LoginUtils.getUserInfo()
                // The post counts as the viewer's own only when the logged-in uid matches the
                // post's uid. isMine is passed to DynamicMoreDialog.
                val isMine = if (userInfo != null && uid == userInfo.uid) {
                    true
                } else {
                    false
                }
                XPopup.Builder(mContext).asCustom(DynamicMoreDialog(mContext, isMine, false,
                        object : DynamicMoreDialog.DynamicMoreDialogDelegate {
                            override fun onNoLike() {
                                remberPosition = position
                            }

                            override fun onReport() {
                                mContext.startActivity<ReportActivity>("type" to 3, "dynamicid" to dataList[position].id.toString())
                            }

                            // The index is stored before the confirm dialog, because
                            // delDynamicSuccess removes the row from it later.
                            override fun onDelete() {
                                remberPosition = position
                                deleteDynamic(dataList[position].id.toString())
                            }

                        })).show()
            } else if (view.id == R.id.tv_comment) {
                val uid = dataList[position].uid
                val userInfo = LoginUtils.getUserInfo()
                // Both cases open SDynamicDetailsActivity; only posts by other users also get
                // iscomment set to true.
                if (userInfo != null && uid == userInfo.uid) {
                    mContext.startActivity<SDynamicDetailsActivity>("commentid" to dataList[position].id.toString(), "ismine" to true)
                } else {
                    mContext.startActivity<SDynamicDetailsActivity>("commentid" to dataList[position].id.toString(), "ismine" to false, "iscomment" to true)
                }
            } else if (view.id == R.id.tv_like) {
                // onMyDynamicLike reads this index to update the right row.
                remberPosition = position
                mPresenter.myDynamicLike(dataList[position].id.toString())
            } else if (view.id == R.id.iv_user_head) {
                activity!!.startActivity<UserDetailActivity>("uid" to dataList[position].uid.toString())
            } else if (view.id == R.id.tv_trans_detail) {
                // transDetail is set only by getTransDetailSuccess; until then the tap asks for it
                // again and shows nothing.
                val detail = transDetail
                if (detail == null) {
                    mPresenter.getTransDetail(uid)
                    return@setOnItemChildClickListener
                }
                XPopup.Builder(mContext).asCustom(SelectTransDialog(mContext, detail,
                        object : SelectTransDialog.SelectTransDialogDelegate {
                            override fun onConfirm() {
                                if (transDetail == null) return
                                // Only status 1 leads on to InputTransActivity, with the whole
                                // bean passed along; any other status closes the dialog with no
                                // action.
                                if (transDetail?.status == 1) {
                                    activity!!.startActivity<InputTransActivity>("uid" to transDetail?.uid.toString(), "bean" to transDetail)
                                }
                            }

                        })).show()
            } else if (view.id == R.id.tv_hi) {
                val userInfo = LoginUtils.getUserInfo()
                // The remaining greet count is read from the cached user info; with 0 or less,
                // only a toast is shown.
                val hinum = userInfo?.member_benefits?.greet_nums!!
                if (hinum > 0) {
                    // Stored for onSetGreetNumsSuccess, which opens the chat with this id after
                    // the count is updated.
                    greetEmchatId = dataList[position].emchat_username
                    mPresenter.setGreetNums()
                } else {
                    ToastUtils.showShort(resources.getString(R.string.no_hi_num))
                }
            }
        }

        // Tapping the body of a post opens its details with the same login gate and ownership
        // test, but never sets iscomment.
        adapter?.setOnItemClickListener { adapter, view, position ->
            if (!LoginUtils.isLogin()) {
                activity!!.startActivity<LoginActivity>()
                return@setOnItemClickListener
            }
            val uid = dataList[position].uid
            val userInfo = LoginUtils.getUserInfo()
            if (userInfo != null && uid == userInfo.uid) {
                mContext.startActivity<SDynamicDetailsActivity>("commentid" to dataList[position].id.toString(), "ismine" to true)
            } else {
                mContext.startActivity<SDynamicDetailsActivity>("commentid" to dataList[position].id.toString(), "ismine" to false)
            }
        }
        recycler_view.clearFocus()
        recycler_view.isFocusable = false
    }

    var greetEmchatId = ""
    /**
     * Only asks for confirmation here. The row leaves dataList in delDynamicSuccess, after the
     * presenter reports success.
     */
    fun deleteDynamic(id: String) {
        XPopup.Builder(mContext).asCustom(XPConfirmDialog(mContext, resources.getString(R.string.delete), resources.getString(R.string.sure_del_dynamic), "确定", object : XPConfirmDialog.XPConfirmDialogDelegate {
            override fun onConfirm() {
                mPresenter.delDynamic(id)
            }

        })).show()
    }

    /**
     * Each call builds a new UserDynamicPresent and attaches this fragment to it.
     */
    override fun getMPresenter(): UserDynamicContract.Present = UserDynamicPresent().apply { attachView(this@UserDynamicFragment) }

    var uid: Int = 0
    var adapter: DynamicAdapter? = null
    /**
     * 1-based page number; the refresh and load-more listeners and onError change it.
     */
    var page = 1
    /**
     * Rows from all loaded pages, in order. The adapter is given this same list, and the click
     * handlers index into it by position.
     */
    var dataList = ArrayList<DynamicItemBean>()

    /**
     * Always sends the current uid and page, so callers set page first.
     */
    fun getData() {
        mPresenter.getUserDynamicList(uid, page)
    }

    /**
     * An index into dataList, set by the tap handlers and read by the delete and like callbacks.
     */
    var remberPosition = 0

}
