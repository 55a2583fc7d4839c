/*
 * Runs a keyword search for either users or groups and pages the results through the presenter.
 * initLogic reads the launch type, installs the matching adapter and wires pull-to-refresh,
 * load-more and the keyboard search key, each of which sets page p before calling searchData. The
 * presenter answers through searchFriendSuccess or searchGroupSuccess, which merge the page into
 * the matching list and settle the refresh layout. Follow and join taps go to the presenter, and
 * their success callbacks show the message and close the screen.
 */
package com.dorromex.treevideo.ui.main.home.recommend.search

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.ui.huanxin.group.groupinfo.GroupInfoActivity
import com.dorromex.treevideo.ui.main.home.userdetail.UserDetailActivity
import com.dorromex.treevideo.ui.main.mine.myfriend.fragment.FriendItem
import com.dorromex.treevideo.ui.main.mine.myfriend.fragment.GroupItemBean
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_search.*
import org.jetbrains.anko.startActivity

class SearchActivity : BaseActivity<SearchContract.Present>(), SearchContract.View {

    override fun getContext(): Context {
        return mContext
    }

    override fun getMPresenter(): SearchContract.Present {
        // Each call builds a new presenter and attaches this activity to it, so the presenter's
        // results come back to the callbacks below.
        return SearchPresent().apply { attachView(this@SearchActivity) }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_search
    }

    override fun onEmpty() {

    }

    override fun onError() {

    }

    /**
     * A page shorter than 10 items turns off further loading. Page 1 replaces the earlier results
     * and later pages are appended. For example, 7 results on page 1 clear the old list, add 7 and
     * stop load-more.
     */
    override fun searchFriendSuccess(list: List<FriendItem>) {

        if (list.size < 10) {
            refresh_layout.finishLoadMoreWithNoMoreData()
        }

        if (p == 1) {
            friendList.clear()
            refresh_layout.finishRefresh()
        }

        friendList.addAll(list)
        // The same list object is handed to the adapter, so positions in the click handlers index
        // the rows as shown.
        friendAdapter.setNewData(friendList)
        refresh_layout.finishLoadMore()

        // The empty view follows the whole result list, not the last page, so an empty later page
        // keeps the earlier rows visible.
        if (friendList.size > 0) {
            layout_empty.visibility = View.GONE
        } else {
            layout_empty.visibility = View.VISIBLE
        }
    }

    /**
     * Same paging and empty-view rules as searchFriendSuccess, applied to the group list.
     */
    override fun searchGroupSuccess(list: List<GroupItemBean>) {

        if (list.size < 10) {
            refresh_layout.finishLoadMoreWithNoMoreData()
        }

        if (p == 1) {
            groupList.clear()
            refresh_layout.finishRefresh()
        }

        groupList.addAll(list)
        groupAdapter.setNewData(groupList)
        refresh_layout.finishLoadMore()
        if (groupList.size > 0) {
            layout_empty.visibility = View.GONE
        } else {
            layout_empty.visibility = View.VISIBLE
        }
    }

    /**
     * A successful follow closes the screen and does not redraw the row.
     */
    override fun attentionUserSuccess(msg: String) {
        showToast(msg)
        finish()
    }

    override fun applyJoinGroupSuccess(msg: String) {
        showToast(msg)
        finish()
    }

    override fun initLogic() {
        iv_back.setOnClickListener { finish() }

        // A missing "type" extra reads as 0.
        searchType = intent.getIntExtra("type", 0)

        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // With a blank query no request is sent and the gesture is simply finished, so the
                // loading indicator does not stay on. The page is raised before searchData reads
                // it.
                if (ed_content.text.toString().trim().isNotEmpty()){
                    p++
                    searchData()
                } else {
                    refresh_layout.finishLoadMore()

                }
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                if (ed_content.text.toString().trim().isNotEmpty()){
                    // Resetting to page 1 makes the success callback clear the old results.
                    p = 1
                    searchData()
                } else {
                    refresh_layout.finishRefresh()

                }
            }

        })

        image_clear.setOnClickListener { ed_content.setText("") }

        ed_content.setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // The search key is always consumed. Blank input only shows a hint toast, and
                // other actions return false so default handling goes on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    if (TextUtils.isEmpty(ed_content.text.toString().trim())){
                        showToast("输入ID、昵称搜索")
                        return true
                    } else {
                        p = 1
                        searchData()
                    }
                    return true
                }
                return false
            }
        })

        recycler_view.layoutManager = LinearLayoutManager(this)

        // Only the adapter for the chosen type is created, so the other lateinit field stays unset
        // and must not be touched.
        if (searchType == 1) {
            groupAdapter = SearchGroupAdapter()
            recycler_view.adapter = groupAdapter
            groupAdapter.setOnItemChildClickListener { adapter, view, position ->
                if (view.id == R.id.tv_follow){
                    // Join is only requested when is_member is 0, so taps by members do nothing.
                    if (groupList[position].is_member == 0){
                        mPresenter.applyJoinGroup(groupList[position].group_id.toString())
                    }
                }
            }

            groupAdapter.setOnItemClickListener { adapter, view, position ->
                startActivity<GroupInfoActivity>(Pair("groupid", groupList[position].group_emchat_id))
            }
        } else {
            friendAdapter = SearchFriendAdapter()
            recycler_view.adapter = friendAdapter

            friendAdapter.setOnItemChildClickListener { adapter, view, position ->
                if (view.id == R.id.tv_follow){
                    // Follow is only sent when is_attention is 0, so a tap on an already-followed
                    // user does nothing.
                    if (friendList[position].is_attention == 0){
                        mPresenter.attentionUser(friendList[position].uid)
                    }
                } else if (view.id == R.id.iv_head) {
                    startActivity<UserDetailActivity>(Pair("uid", friendList[position].uid.toString()))
                }
            }
        }

        // The empty view starts hidden until the first results arrive.
        layout_empty.visibility = View.GONE
    }

    override fun processLogic() {

    }

    override fun setListener() {

    }

    /**
     * The trimmed query and the current p are sent, so callers must set p first.
     */
    fun searchData() {
        if (searchType == 0) {
            mPresenter.searchFriend(ed_content.text.toString().trim(), p)
        } else {
            mPresenter.searchGroup(ed_content.text.toString().trim(), p)
        }
    }

    // 1 searches groups, anything else searches users
    var searchType: Int = 0
    /**
     * 1-based page number, and page 1 stands for a fresh result set.
     */
    private var p: Int = 1
    lateinit var friendAdapter: SearchFriendAdapter
    lateinit var groupAdapter: SearchGroupAdapter
    /**
     * These lists hold every result loaded so far and are indexed by adapter position in the click
     * handlers.
     */
    var friendList = arrayListOf<FriendItem>()
    var groupList = arrayListOf<GroupItemBean>()
}
