/*
 * Shows a paged list of friends the user can tick and adds the ticked ones to the group identified
 * by the "groupId" extra. Pages arrive in onFriendsListSuccess and build up in datalist, which the
 * adapter displays and whose ischecked flags the confirm button reads. The confirm button starts
 * two separate actions: a chat-SDK add on a background thread, and an invite request through the
 * presenter. The page counter is shared by the refresh and load-more listeners and by onError,
 * which rolls it back when a later page fails.
 */
package com.dorromex.treevideo.ui.huanxin.group.applymember

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import com.hyphenate.chat.EMClient
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.ui.huanxin.group.groupset.GroupMembersBean
import com.dorromex.treevideo.ui.main.home.userdetail.UserDetailActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.activity_apply_members.*
import org.jetbrains.anko.startActivity

class ApplyMembersActivity : BaseActivity<ApplyMemberContract.Present>(), ApplyMemberContract.View {
    /**
     * A successful invite shows the server's message and closes the screen, whether or not the SDK
     * add has finished.
     */
    override fun inviteFriendsSuccess(msg: String) {
        showToast(msg)
        finish()
    }

    private var adapter: ApplyMembersAdapter? = null
    private var groupId: String? = null
    /**
     * A 1-based page number sent to getFriendsList: onRefresh resets it to 1, and onLoadMore
     * increments it before requesting.
     */
    var page = 1
    override fun onFriendsListSuccess(list: MutableList<GroupMembersBean>) {
        // Page 1 replaces any rows already shown, and later pages are appended.
        if (page == 1) {
            datalist.clear()
            refresh_layout.finishRefresh()
        }
        // A page with fewer than 10 rows counts as the last one, so 7 rows on page 3 stop any
        // further load-more.
        if (list.size < 10) {
            refresh_layout.finishLoadMoreWithNoMoreData()
        }
        refresh_layout.finishLoadMore()
        datalist.addAll(list)
        adapter!!.setNewData(datalist)
        // With no rows, the confirm button is hidden and the empty view is shown.
        if (datalist.isEmpty()) {
            ll_empty.visibility = View.VISIBLE
            tv_address_add.visibility = View.GONE
        } else {
            ll_empty.visibility = View.GONE
            tv_address_add.visibility = View.VISIBLE
        }
    }

    override fun onEmpty() {
    }

    /**
     * A failed later page lowers page again so the next load-more asks for the same number: if
     * page 3 fails, page goes back to 2 and the next load-more requests 3 again.
     */
    override fun onError() {
        if (page > 1) {
            page--
            refresh_layout.finishLoadMore()
        } else {
            refresh_layout.finishRefresh()
        }
    }

    override fun getContext(): Context {
        return this
    }

    override fun setListener() {
    }

    override fun initLogic() {
        adapter = ApplyMembersAdapter()
        groupId = intent.getStringExtra("groupId")
        tv_title.text = resources.getString(R.string.select_friend)
        iv_back.setOnClickListener({ finish() })
        tv_address_add.visibility = View.VISIBLE
        tv_address_add.text = resources.getString(R.string.ok)
        // Checked rows add their uid to the comma-joined dids and their emchat_username to
        // newmembers.
        tv_address_add.setOnClickListener {
            val newmembers = arrayListOf<String>()
            var dids = ""
            for (i in 0 until datalist.size) {
                if (datalist[i].ischecked) {
                    dids += "${datalist[i].uid},"
                    newmembers.add(datalist[i].emchat_username)
                }
            }
            // If nothing is checked, a hint is shown and no request is sent.
            if (TextUtils.isEmpty(dids)) {
                showToast(resources.getString(R.string.select_friend_hint))
                return@setOnClickListener
            }
            // Drops the trailing comma, so "12,34," becomes "12,34".
            if (dids.contains(",")) {
                val s = dids.lastIndexOf(",")
                dids = dids.substring(0, s)
            }
            // The SDK add runs on its own thread, so the invite request and its finish() do not
            // wait for it.
            addMembersToGroup(newmembers)
            mPresenter.inviteFriends(groupId!!, dids)
        }
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                page++
                getdata()
            }

            override fun onRefresh(refreshlayout: RefreshLayout) {
                page = 1
                getdata()
            }
        })
        // The list itself never scrolls vertically.
        recycler_view.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }

        }
        recycler_view.adapter = adapter
        // Only a tap on the avatar is handled; it opens the user detail screen with the uid passed
        // as a string.
        adapter!!.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.iv_user_head -> {
                    startActivity<UserDetailActivity>("uid" to datalist[position].uid.toString())
                }
            }
        }
        // Tapping a row toggles its flag and redraws every row, so convert sets the matching
        // checkbox icon.
        adapter?.setOnItemClickListener { adapter, view, position ->
            datalist[position].ischecked = !datalist[position].ischecked
            adapter.notifyDataSetChanged()

        }
    }

    /**
     * 将成员加入群聊
     * @param  newmembers
     */
    fun addMembersToGroup(newmembers: ArrayList<String>) {
        // The blocking SDK call runs off the main thread; a failure toast is posted back to the UI
        // thread with the exception message, and success shows nothing.
        Thread(Runnable {
            try {
                EMClient.getInstance().groupManager().addUsersToGroup(groupId, newmembers.toTypedArray())
            } catch (e: Exception) {
                runOnUiThread {
                    Toast.makeText(applicationContext,
                            resources.getString(R.string.Add_group_members_fail) + " " + e.message, Toast.LENGTH_LONG).show()
                }
            }

        }).start()
    }

    /**
     * Holds every loaded row; its indexes match adapter positions because setNewData is given this
     * same list.
     */
    var datalist = ArrayList<GroupMembersBean>()
    fun getdata() {
        // groupId!! throws if the activity was started without a "groupId" extra.
        mPresenter.getFriendsList(groupId!!, page)
    }

    override fun processLogic() {
        getdata()
    }

    override fun getMPresenter(): ApplyMemberContract.Present {

        // The view is attached so the presenter's callbacks reach this activity.
        return ApplyMembersPresent().apply { attachView(this@ApplyMembersActivity) }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_apply_members
    }
}
