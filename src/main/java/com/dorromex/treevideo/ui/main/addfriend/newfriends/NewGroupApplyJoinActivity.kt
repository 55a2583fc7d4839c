/*
 * Shows the pending requests to join one group, taken from the intent extras "groupid" (the server
 * id) and "groupEmchatid" (the chat SDK group id), and lets the user approve or reject each one.
 * The presenter loads the list page by page, and onApplyListSuccess merges each page into
 * dataList, which the adapter displays. Approving first adds the user to the chat group on a
 * background thread and only then reports status 1 to the server. Rejecting reports status 2
 * directly. Every successful decision resets to page 1 and reloads the list.
 */
package com.dorromex.treevideo.ui.main.addfriend.newfriends

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.Toast

import com.chad.library.adapter.base.BaseQuickAdapter
import com.hyphenate.chat.EMClient
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.db.InviteMessgeDao
import com.dorromex.treevideo.ui.main.home.userdetail.UserDetailActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_newfriend.*

import org.jetbrains.anko.startActivity

class NewGroupApplyJoinActivity : BaseActivity<NewFriendContract.Present>(), NewFriendContract.View {

    var adapter: NewFriendAdapter? = null
    var inviteMessgeDao: InviteMessgeDao? = null
    var groupEmchatId: String = ""
    var groupid: String = ""
    var userEmChatID = ""
    var page = 1
    var dataList: ArrayList<NewFriendBean> = arrayListOf()

    override fun initLogic() {

        groupid = intent.getStringExtra("groupid")
        groupEmchatId = intent.getStringExtra("groupEmchatid")

        add_list_friends.text = resources.getString(R.string.new_apply_group)

        adapter = NewFriendAdapter()
        // canScrollVertically always returns false, so the list never scrolls vertically by
        // itself.
        recyclerView.layoutManager = object : LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        adapter?.bindToRecyclerView(recyclerView)
        adapter?.onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

                // position indexes dataList, the same list passed to the adapter through
                // setNewData, so rows and entries stay in step. Both buttons act only on entries
                // whose status is 0, and taps on other entries are ignored.
                if (view.id == R.id.tv_left) {
                    //同意
                    if (dataList[position].status == 0) {
                        userEmChatID = dataList[position].emchat_username
                        addMembersToGroup(userEmChatID, dataList[position].id.toString())
                    }
                } else if (view.id == R.id.tv_right) {  //拒绝
                    if (dataList[position].status == 0) {
                        userEmChatID = dataList[position].emchat_username
                        mPresenter.doApply(dataList[position].id.toString(), 2)
                    }

                } else if (view.id == R.id.iv_avatar) {
                    startActivity<UserDetailActivity>("uid" to dataList[position].uid.toString())
                }
            }
        }
    }


    /**
     * 向群组中添加群成员
     */
    fun addMembersToGroup(useremchatid: String, applyid: String) {
        // The SDK call blocks, so it runs on a new thread. Both the presenter call and the failure
        // Toast are sent back to the UI thread through runOnUiThread.
        Thread(Runnable {

            try {
                EMClient.getInstance().groupManager().addUsersToGroup(groupEmchatId, arrayOf(useremchatid)) //需异步处理
                // Approved on the server only once the member is in the chat group.
                runOnUiThread { mPresenter.doApply(applyid, 1) }
            } catch (e: Exception) {
                runOnUiThread(Runnable {
                    Toast.makeText(applicationContext, resources.getString(R.string.Add_group_members_fail) + " " + e.message, Toast.LENGTH_LONG).show()
                })
            }
        }).start()
    }

    override fun onEmpty() {

    }

    override fun onError() {

    }

    override fun onApplyListSuccess(list: List<NewFriendBean>) {

        // Page 1 drops the old entries before appending, so a refresh replaces the list while
        // load-more extends it. For example, a page 2 of 4 items after 10 gives 14 rows.
        if (page == 1) {
            dataList.clear()
            refresh_layout.finishRefresh()
        }
        dataList.addAll(list)
        adapter?.setNewData(dataList)
        refresh_layout.finishLoadMore()

        // A page shorter than 10 items is treated as the last one, so load-more is switched off. A
        // page of 10 keeps it on, and a page of 7 turns it off.
        if (list.size < 10) {
            refresh_layout.finishLoadMoreWithNoMoreData()
        }

        if (dataList.isEmpty()) {
            layout_empty.visibility = View.VISIBLE
        } else {
            layout_empty.visibility = View.GONE
        }
    }


    override fun setListener() {
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // page is advanced before the request is sent, and onRefresh resets it to 1.
                page++
                serachData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                serachData()
            }

        })
    }

    fun serachData() {
        // groupid must hold a numeric string, because toInt throws NumberFormatException
        // otherwise.
        mPresenter.getApplyList(groupid.toInt(), page)
    }


    override fun processLogic() {
        serachData()
    }

    /**
     * status is not used here. Reloading from page 1 makes the handled entry show the status the
     * server now returns.
     */
    override fun doApplySuccess(msg: String, status: Int) {
        showToast(msg)
        page = 1
        serachData()
    }

    override fun getContext(): Context {
        return this
    }

    override fun getLayoutRes(): Int = R.layout.activity_newfriend

    fun back(v: View) {
        hideSoftKeyboard(v)
        finish()
    }

    /**
     * Each call builds a new presenter and attaches this activity as its view.
     */
    override fun getMPresenter(): NewFriendContract.Present {
        val newfriendPresent = NewFriendPresent()
        newfriendPresent.attachView(this)
        return newfriendPresent
    }
}
