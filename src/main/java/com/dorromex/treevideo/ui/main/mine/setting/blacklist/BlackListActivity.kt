/*
 * Shows the signed-in user's blacklist in a pull-to-refresh list and lets each entry be released.
 * On start, processLogic asks the presenter for page 1, and the presenter answers through
 * onUserBlacklist, which either replaces or extends the shared data list depending on the current
 * page. Tapping an entry's release control first removes the user from the chat SDK blacklist on a
 * background thread. Only after that succeeds does it ask the presenter to release the entry on
 * the server. onReleaseBlacklist then reloads from page 1, and onError rolls page back when a
 * request fails.
 */
package com.dorromex.treevideo.ui.main.mine.setting.blacklist

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.Toast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hyphenate.chat.EMClient
import com.hyphenate.exceptions.HyphenateException
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.ui.main.mine.wallet.account.addaccount.AddAccountActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_blacklist.*
import org.jetbrains.anko.startActivity

class BlackListActivity : BaseActivity<BlackListContract.Present>(), BlackListContract.View {


    private var page = 1

    lateinit var adapter: BlackListAdapter

    private val data = arrayListOf<BlackListBean>()


    /**
     * Fewer than 10 rows ends paging; for example, page 2 returning 4 rows appends them and marks
     * no more data.
     */
    override fun onUserBlacklist(list: MutableList<BlackListBean>) {
        if (list.size < 10) {
            refresh_layout.finishLoadMoreWithNoMoreData()
        }
        if (page == 1) {
            data.clear()
            data.addAll(list)
            // The adapter is handed this same list, so later addAll plus notifyDataSetChanged
            // shows appended rows.
            adapter.setNewData(data)
            refresh_layout.finishRefresh()
        } else {
            data.addAll(list)
            adapter.notifyDataSetChanged()
            refresh_layout.finishLoadMore()
        }
        // The empty view follows all loaded rows, not just this page's rows.
        if (data.size > 0) {
            layout_empty.visibility = View.GONE
        } else {
            layout_empty.visibility = View.VISIBLE
        }
    }

    /**
     * Reloading from page 1 drops the released row from the list.
     */
    override fun onReleaseBlacklist(info: String) {
        showToast(info)
        page = 1
        mPresenter.userBlacklist(page)
    }

    /**
     * Each call builds a new presenter bound to this view.
     */
    override fun getMPresenter(): BlackListContract.Present {
            val present = BlackListPresent()
            present.attachView(this)
            return present
        }

    override fun getLayoutRes(): Int {
        return R.layout.activity_blacklist
    }

    override fun initLogic() {
        //返回键
        iv_back.setOnClickListener { finish() }


        tv_title.text = "黑名单"
        // Load more starts disabled, so only pull-to-refresh, which resets to page 1, issues
        // requests here.
        refresh_layout.setEnableLoadMore(false)
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is advanced before the request, and onError steps it back on failure.
                page++
                mPresenter.userBlacklist(page)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                mPresenter.userBlacklist(page)
            }
        })


        adapter = BlackListAdapter()
        adapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.ll_jiechu -> {
                    val bean = adapter.data[position] as BlackListBean
                    // The `!!` requires every listed entry to carry a chat username.
                    removeOutBlacklist(bean.emchat_username!!, bean.black_id)
                }
            }
        }
        // The list itself never scrolls vertically.
        recycler_view.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        recycler_view.adapter = adapter
    }

    override fun setListener() {
        tv_account_add.setOnClickListener { startActivity<AddAccountActivity>() }

    }

    override fun processLogic() {
        mPresenter.userBlacklist(page)
    }

    override fun onEmpty() {

    }

    override fun onError() {
        // For example, a failed page 3 returns page to 2, so the next load more asks for page 3
        // again.
        if (page > 1) {
            page--
            refresh_layout.finishLoadMore()
        } else {
            refresh_layout.finishRefresh()
        }
    }

    override fun getContext(): Context {
        return mContext
    }

    /**
     * 从黑名单中移出指定用户
     *
     */
    internal fun removeOutBlacklist(tobeRemoveUser: String, black_id: Int) {
        // The SDK removal blocks, so it runs off the main thread. The server release is sent only
        // if it succeeds; a HyphenateException shows a toast instead.
        Thread(Runnable {
            try {
                EMClient.getInstance().contactManager().removeUserFromBlackList(tobeRemoveUser.toString())
                runOnUiThread {
                    mPresenter.releaseBlacklist(black_id)
                }
            } catch (e: HyphenateException) {
                e.printStackTrace()
                runOnUiThread { Toast.makeText(applicationContext, R.string.Removed_from_the_failure, Toast.LENGTH_SHORT).show() }
            }
        }).start()
    }

}
