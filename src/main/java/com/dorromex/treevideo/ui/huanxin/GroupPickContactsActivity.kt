/*
 * Lists my friends page by page through the apply-members presenter and lets the user tick any of
 * them before returning the picks. initLogic wires the list and pull-to-refresh, which reset or
 * advance page before processLogic requests it. onFriendsListSuccess replaces the data on page 1
 * and appends on later pages, and onError steps page back after a failed load-more. datalist is
 * the single list that the adapter, the tick toggles and the OK button all read.
 */
package com.dorromex.treevideo.ui.huanxin

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.ui.huanxin.group.applymember.ApplyMemberContract
import com.dorromex.treevideo.ui.huanxin.group.applymember.ApplyMembersAdapter
import com.dorromex.treevideo.ui.huanxin.group.applymember.ApplyMembersPresent
import com.dorromex.treevideo.ui.huanxin.group.groupset.GroupMembersBean
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_apply_members.*

/**
 * Picks the members of a new group ("groupName") from my friends, 10 a page; returns their chat
 * user names as "newmembers" and their uids as "newmembers_uid".
 */
class GroupPickContactsActivity : BaseActivity<ApplyMemberContract.Present>(), ApplyMemberContract.View {

    private val adapter = ApplyMembersAdapter()
    private val datalist = ArrayList<GroupMembersBean>()
    // The page to request next. It starts at 1, and each load-more raises it before asking.
    private var page = 1

    override fun getLayoutRes(): Int = R.layout.activity_apply_members

    override fun getMPresenter(): ApplyMemberContract.Present =
            ApplyMembersPresent().apply { attachView(this@GroupPickContactsActivity) }

    override fun initLogic() {
        val groupName = intent.getStringExtra("groupName")
        // When groupName is missing or empty, the title falls back to the select-friend string.
        tv_title.text = if (TextUtils.isEmpty(groupName)) resources.getString(R.string.select_friend) else groupName
        iv_back.setOnClickListener { finish() }
        tv_address_add.text = resources.getString(R.string.ok)
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = adapter
        adapter.setOnItemClickListener { adapter, _, position ->
            datalist[position].ischecked = !datalist[position].ischecked
            adapter.notifyDataSetChanged()
        }
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                page++
                processLogic()
            }

            override fun onRefresh(refreshlayout: RefreshLayout) {
                page = 1
                processLogic()
            }
        })
    }

    override fun setListener() {
        tv_address_add.setOnClickListener {
            val picked = datalist.filter { it.ischecked }
            // With nothing ticked, a hint is shown and the screen stays open.
            if (picked.isEmpty()) {
                showToast(resources.getString(R.string.select_friend_hint))
                return@setOnClickListener
            }
            // The two extras are parallel arrays in list order. Ticking the first and third
            // friends gives both arrays two entries: those friends' chat names in one and their
            // uids in the other.
            setResult(RESULT_OK, Intent().putExtra("newmembers", picked.map { it.emchat_username }.toTypedArray())
                    .putExtra("newmembers_uid", picked.map { it.uid.toString() }.toTypedArray()))
            finish()
        }
    }

    /** My friends: those of no group, as the group does not exist yet. */
    override fun processLogic() {
        mPresenter.getFriendsList("", page)
    }

    override fun onFriendsListSuccess(list: MutableList<GroupMembersBean>) {
        // Page 1 means a refresh or the first load, so the old rows are removed.
        if (page == 1) {
            datalist.clear()
            refresh_layout.finishRefresh()
        }
        // A page shorter than 10 is taken as the last one: 7 rows stop further load-more, while a
        // full page of 10 leaves it open.
        if (list.size < 10) {
            refresh_layout.finishLoadMoreWithNoMoreData()
        }
        refresh_layout.finishLoadMore()
        datalist.addAll(list)
        adapter.setNewData(datalist)
        ll_empty.visibility = if (datalist.isEmpty()) View.VISIBLE else View.GONE
        // The OK button is hidden when there is no one to pick.
        tv_address_add.visibility = if (datalist.isEmpty()) View.GONE else View.VISIBLE
    }

    override fun inviteFriendsSuccess(msg: String) {
    }

    override fun getContext(): Context = this

    override fun onEmpty() {
    }

    override fun onError() {
        // A failed load-more undoes its page++, so the next try asks for the same page; a failed
        // first page just ends the refresh.
        if (page > 1) {
            page--
            refresh_layout.finishLoadMore()
        } else {
            refresh_layout.finishRefresh()
        }
    }
}
