/*
 * Shows a paged feed of dynamic posts that switches between a nearby category and a followed
 * category, with pull-to-refresh and load-more. getData sends the page number and a filter map to
 * the presenter, and getDataListSuccess either replaces dataList (page 1) or appends to it. Each
 * row action records the tapped index in remberPosition before calling the presenter. The matching
 * success callback then patches or removes that row locally instead of reloading. Most actions
 * first require login, and an EventBus Event with code 12 reloads from the first page.
 */
package com.dorromex.treevideo.ui.main.find.dynamic

import android.content.Context
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseLazyFragment
import com.dorromex.treevideo.ui.account.login.LoginActivity
import com.dorromex.treevideo.ui.huanxin.ChatActivity
import com.dorromex.treevideo.ui.main.find.dynamic.details.SDynamicDetailsActivity
import com.dorromex.treevideo.ui.main.find.dynamic.report.ReportActivity
import com.dorromex.treevideo.ui.main.home.findtrans.inputtrans.InputTransActivity
import com.dorromex.treevideo.ui.main.home.findtrans.transdetail.TransDetailBean
import com.dorromex.treevideo.ui.main.home.userdetail.UserDetailActivity
import com.dorromex.treevideo.utils.LoginUtils
import com.dorromex.treevideo.utils.eventbus.Event
import com.dorromex.treevideo.utils.utilcode.ToastUtils
import com.dorromex.treevideo.utils.xpopupdialog.DynamicMoreDialog
import com.dorromex.treevideo.utils.xpopupdialog.SelectTransDialog
import com.dorromex.treevideo.utils.xpopupdialog.XPConfirmDialog
import com.lxj.xpopup.XPopup
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.fragment_dynamic.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.support.v4.startActivity

/**
 * The view half of DynamicContract: it forwards user input to the presenter built in getMPresenter
 * and renders results in the overridden callbacks.
 */
class DynamicFragment : BaseLazyFragment<DynamicContract.Present>(), DynamicContract.View {

    override fun onError() {
    }

    override fun onEmpty() {
    }

    override fun processLogic() {
    }

    @RequiresApi(23)
    override fun setListener() {
        // Load-more advances page so the response is appended; refresh sets page back to 1 so
        // getDataListSuccess clears the list first.
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page += 1
                getData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                getData()
            }

        })
        // Only the follow tab is gated by login; nearby can always be selected.
        tv_follow.setOnClickListener {
            if (LoginUtils.isLogin()) {
                click_follow()
            } else {
                startActivity<LoginActivity>()
            }
        }
        tv_nearby.setOnClickListener { click_nearby() }
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_dynamic
    }

    override fun getContext(): Context {
        return getMContext()
    }

    override fun onResume() {
        super.onResume()

    }

    /**
     * Index into dataList of the row whose action is awaiting a presenter response; every per-row
     * success callback reads it, so it is set before the request is sent.
     */
    var remberPosition = 0
    /**
     * One-based page number; the value 1 also tells getDataListSuccess to discard the current
     * rows.
     */
    var page = 1

    companion object {
        /**
         * Puts the given int under the argument key "type".
         */
        fun newInstance(type: Int): DynamicFragment {
            val fragment = DynamicFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }


    /**
     * Attaching the fragment here is what routes presenter results back into the callbacks below.
     */
    override fun getMPresenter(): DynamicContract.Present {
        return DynamicPresent().apply {
            attachView(this@DynamicFragment)
        }
    }

    /**
     * The null check returns early when the views are gone. Example: page 2 returning 0 items over
     * 10 existing rows keeps the list visible and disables further load-more, while page 1
     * returning 0 items shows the empty placeholder instead.
     */
    override fun getDataListSuccess(list: List<DynamicItemBean>) {
        if (refresh_layout == null) return
        if (page == 1) {
            dataList.clear()
            refresh_layout.finishRefresh()
        }
        dataList.addAll(list)
        adapter?.setNewData(dataList)
        refresh_layout.finishLoadMore()
        if (dataList.isEmpty()) {
            ll_empty_data.visibility = View.VISIBLE
            recycler_view.visibility = View.GONE
        } else {
            ll_empty_data.visibility = View.GONE
            recycler_view.visibility = View.VISIBLE
            if (list.isEmpty()) {
                refresh_layout.finishLoadMoreWithNoMoreData()
            }
        }
    }

    var categoryType = 1 //1 附近，2关注

    var adapter: DynamicAdapter? = null
    var dataList = arrayListOf<DynamicItemBean>()
    /**
     * These filter values go unchanged into the request map built in getData; the age range
     * defaults to 0 through 100.
     */
    var selectSex = ""
    var minAge = 0
    var maxAge = 100
    var area = 2
    var selectCity = ""
    var is_translation=0

    /**
     * Registers this fragment for EventBus so receiveMessage can trigger reloads.
     */
    override fun initAll() {
        EventBus.getDefault().register(this)
        adapter = DynamicAdapter()
        adapter?.framType = 1
        // This layout manager reports that it cannot scroll vertically, so the RecyclerView itself
        // does not scroll.
        recycler_view.layoutManager = object : LinearLayoutManager(getMContext()) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        adapter?.bindToRecyclerView(recycler_view)
        // Every child-view action below is blocked for guests, who are sent to LoginActivity
        // instead.
        adapter?.setOnItemChildClickListener { adapter, view, i ->
            //先看是否登录
            if (!LoginUtils.isLogin()) {
                startActivity<LoginActivity>()
                return@setOnItemChildClickListener
            }
            if (view.id == R.id.tv_hide_dynamic) {
                // isMe is true when the post's uid matches the logged-in user; it is passed to the
                // dialog.
                var isMe = false
                val uid = dataList[i].uid
                if (uid == LoginUtils.getUserInfo()?.uid) {
                    isMe = true
                }
                val moreDialog = DynamicMoreDialog(getMContext(), isMe, true, object : DynamicMoreDialog.DynamicMoreDialogDelegate {
                    override fun onNoLike() {
                        remberPosition = i
                        noLikeDynamic(dataList[i].id.toString())
                    }

                    // Reporting opens ReportActivity with type 3 and the post id, and leaves
                    // dataList unchanged.
                    override fun onReport() {
                        getMContext().startActivity<ReportActivity>("type" to 3, "dynamicid" to dataList[i].id.toString())
                    }

                    override fun onDelete() {
                        remberPosition = i
                        deleteDynamic(dataList[i].id.toString())
                    }
                })
                XPopup.Builder(getMContext()).asCustom(moreDialog).show()

            } else if (view.id == R.id.iv_comment) {
                // Own posts open details with ismine true; other posts also pass iscomment true.
                if (dataList[i].uid == LoginUtils.getUserInfo()?.uid) {
                    getMContext().startActivity<SDynamicDetailsActivity>("commentid" to dataList[i].id.toString(), "ismine" to true)
                } else {
                    getMContext().startActivity<SDynamicDetailsActivity>("commentid" to dataList[i].id.toString(), "ismine" to false, "iscomment" to true)
                }


            } else if (view.id == R.id.tv_praise) {
                remberPosition = i
                mPresenter.myDynamicLike(dataList[i].id.toString())
            } else if (view.id == R.id.tv_collection) {
                remberPosition = i
                mPresenter.dynamicCollection(dataList[i].id.toString())
            } else if (view.id == R.id.iv_user_icon) {
                startActivity<UserDetailActivity>("uid" to dataList[i].uid.toString())
            } else if (view.id == R.id.ll_trans) {
                // The result arrives in getTransDetailSuccess, which shows the selection dialog.
                mPresenter.getTransDetail(dataList[i].uid)

            } else if (view.id == R.id.tv_hi) {
                val userInfo = LoginUtils.getUserInfo()
                val integer = userInfo?.member_benefits?.greet_nums
                // With greets remaining, the target's chat id is kept in greetEmchatId and the
                // presenter is asked to use one up; the chat opens only in onSetGreetNumsSuccess.
                // Otherwise a toast is shown.
                if (integer!! > 0) {
                    greetEmchatId = dataList[i].emchat_username
                    mPresenter.setGreetNums()
                } else {
                    ToastUtils.showShort(resources.getString(R.string.no_hi_num))
                }
            }
        }
        // Tapping a row opens details even for guests; ismine is true only for a logged-in user
        // viewing their own post.
        adapter?.setOnItemClickListener { adapter, view, position ->
            if (!LoginUtils.isLogin()) {
                getMContext().startActivity<SDynamicDetailsActivity>("commentid" to dataList[position].id.toString(), "ismine" to false)
                return@setOnItemClickListener
            }
            if (dataList[position].uid == LoginUtils.getUserInfo()?.uid) {
                getMContext().startActivity<SDynamicDetailsActivity>("commentid" to dataList[position].id.toString(), "ismine" to true)
            } else {
                getMContext().startActivity<SDynamicDetailsActivity>("commentid" to dataList[position].id.toString(), "ismine" to false)
            }
        }
        recycler_view.clearFocus()
        recycler_view.isFocusable = false
    }

    /**
     * Holds the greet target between the setGreetNums request and its callback.
     */
    var greetEmchatId = ""

    /**
     * The presenter is called only after the confirm button; the row is removed later, in
     * delDynamicSuccess.
     */
    fun deleteDynamic(id: String) {
        getMContext().let {
            XPopup.Builder(it).asCustom(XPConfirmDialog(it, resources.getString(R.string.delete), resources.getString(R.string.sure_del_dynamic), "确定", object : XPConfirmDialog.XPConfirmDialogDelegate {
                override fun onConfirm() {
                    mPresenter.delDynamic(id)
                }
            })).show()
        }
    }

    /**
     * Unlike delete, no confirmation is shown; onNoLikeDynamicSuccess removes the row.
     */
    fun noLikeDynamic(id: String) {
        mPresenter.noLikeDynamic(id)
    }

    /**
     * Asks for confirmation before reporting; reportDynamicSuccess then removes the row at
     * remberPosition, which this method does not change.
     */
    fun reportDynamic(id: String) {
        getMContext().let {
            XPopup.Builder(it).asCustom(XPConfirmDialog(it, resources.getString(R.string.report), resources.getString(R.string.sure_report_dynamic), "确定", object : XPConfirmDialog.XPConfirmDialogDelegate {
                override fun onConfirm() {
                    mPresenter.reportDynamic(id)
                }
            })).show()
        }
    }

    /**
     * The visibility flag is not used here; getData applies its own check.
     */
    override fun loadData(isVisibleToUser: Boolean) {
        getData()
    }

    /**
     * Requests are skipped until the view is prepared and visible to the user, so a hidden
     * fragment does not load.
     */
    fun getData() {
        if (!isPrepared || !userVisibleHint) {
            return
        }
        mPresenter.getDynamicList(page, mapOf("type" to categoryType, "sex" to selectSex, "min_age" to minAge, "max_age" to maxAge,
                "area" to area, "city" to selectCity, "is_translation" to is_translation))

    }


    /**
     * Returns early when the tab is already active, which avoids a duplicate request. Otherwise it
     * swaps the two tab styles and reloads from page 1.
     */
    fun click_follow() {
        if (categoryType == 2) return
        categoryType = 2
        tv_follow.setBackgroundResource(R.drawable.bg_cornor12_ff8140)
        tv_nearby.setBackgroundResource(R.drawable.bg_cornor12_f5f5f5)
        tv_follow.setTextColor(resources.getColor(R.color.white))
        tv_nearby.setTextColor(resources.getColor(R.color.color_999))
        page = 1
        getData()
    }

    /**
     * Mirror of click_follow for category 1.
     */
    fun click_nearby() {
        if (categoryType == 1) return
        categoryType = 1
        tv_follow.setBackgroundResource(R.drawable.bg_cornor12_f5f5f5)
        tv_nearby.setBackgroundResource(R.drawable.bg_cornor12_ff8140)
        tv_follow.setTextColor(resources.getColor(R.color.color_999))
        tv_nearby.setTextColor(resources.getColor(R.color.white))
        page = 1
        getData()
    }

    /**
     * Flips the like state locally rather than refetching. Example: is_like 0 and like_num 5
     * become 1 and 6; a second success turns them back into 0 and 5.
     */
    override fun onMyDynamicLike(info: String) {
        ToastUtils.showShort(info)
        val bean = dataList[remberPosition]
        if (bean.is_like == 0) {
            bean.is_like = 1
            bean.like_num = bean.like_num + 1
        } else {
            bean.is_like = 0
            bean.like_num = bean.like_num - 1
        }
        adapter?.notifyDataSetChanged()
    }


    /**
     * A full refresh is used because removing a row shifts the positions of all rows after it.
     */
    override fun delDynamicSuccess(msg: String) {
        ToastUtils.showShort(msg)
        dataList.removeAt(remberPosition)
        adapter?.notifyDataSetChanged()
    }

    override fun onNoLikeDynamicSuccess(info: String) {
        ToastUtils.showShort(info)
        dataList.removeAt(remberPosition)
        adapter?.notifyDataSetChanged()
    }

    override fun reportDynamicSuccess(msg: String) {
        ToastUtils.showShort(msg)
        dataList.removeAt(remberPosition)
        adapter?.notifyDataSetChanged()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Only the comment count changes, so only that single row is redrawn.
     */
    override fun commentSuccess(msg: String) {
        ToastUtils.showShort(msg)
        dataList[remberPosition].comments_num = dataList[remberPosition].comments_num + 1
        adapter?.notifyItemChanged(remberPosition)
    }

    var fromType = 1


    /**
     * Delivered on the main thread. Code 12 restarts from page 1, and every other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveMessage(event: Event) {
        if (event.code == 12) {
            page = 1
            getData()
        }
    }

    /**
     * Same toggle as likes, using is_collection and collection_num. Example: 0 and 3 become 1 and
     * 4.
     */
    override fun onDynamicCollection(info: String) {
        ToastUtils.showShort(info)
        val bean = dataList[remberPosition]
        if (bean.is_collection == 0) {
            bean.is_collection = 1
            bean.collection_num = bean.collection_num + 1
        } else {
            bean.is_collection = 0
            bean.collection_num = bean.collection_num - 1
        }
        adapter?.notifyItemChanged(remberPosition)
    }

    var transDetail:TransDetailBean?=null
    /**
     * The bean is also kept in transDetail for use by the dialog's confirm handler. Confirming
     * opens InputTransActivity only when status is 1, passing the uid as a string and the bean.
     */
    override fun getTransDetailSuccess(bean: TransDetailBean) {
        transDetail=bean
        getMContext().let {
            XPopup.Builder(it).asCustom(SelectTransDialog(it,transDetail!!,object :SelectTransDialog.SelectTransDialogDelegate{
               override fun onConfirm() {
                   if (transDetail?.status==1){
                       startActivity<InputTransActivity>("uid" to transDetail?.uid.toString(),"bean" to transDetail)
                   }
               }
           })).show()
        }
    }

    /**
     * Stores the returned greet count in the cached user info and saves it, then opens the chat
     * with the user chosen in the tv_hi handler.
     */
    override fun onSetGreetNumsSuccess(num: String) {
        val userInfo = LoginUtils.getUserInfo()
        userInfo?.member_benefits?.greet_nums=Integer.parseInt(num)
        LoginUtils.saveUserInfo(userInfo)
        getMContext().startActivity<ChatActivity>("userId" to greetEmchatId)
    }


}
