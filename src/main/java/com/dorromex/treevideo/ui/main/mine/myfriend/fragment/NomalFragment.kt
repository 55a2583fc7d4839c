/*
 * Shows one of four paged lists picked by the "index" argument: friends (0), two follow/fans lists
 * (1 and 2) and groups (3). getData sends the current `page` to the presenter. Its success
 * callbacks clear the list on page 1, then append the new rows, stop load-more on a short page and
 * switch the empty view. Pull-to-refresh and onResume reset `page` to 1, load-more increments it,
 * and onError undoes that increment. Group results are also stored through DemoDBManager. initView
 * must run before any reply arrives, because it attaches the view and creates the adapters.
 */
package com.dorromex.treevideo.ui.main.mine.myfriend.fragment

import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.hyphenate.easeui.domain.EaseGroupInfo
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseKFragment
import com.dorromex.treevideo.db.DemoDBManager
import com.dorromex.treevideo.ui.huanxin.ChatActivity
import com.dorromex.treevideo.ui.huanxin.group.create.CreateGroupNameActivity
import com.dorromex.treevideo.ui.main.home.recommend.search.SearchActivity
import com.dorromex.treevideo.ui.main.home.userdetail.UserDetailActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.fragment_nomal.*
import org.jetbrains.anko.support.v4.startActivity

class NomalFragment : BaseKFragment(), NomalContract.View{
    /**
     * Built on first use, so context!! throws if the fragment is not attached at that moment.
     */
    val mPresenter by lazy { NomalPresenter(context!!) }
    override fun getLayoutId(): Int {
        return R.layout.fragment_nomal
    }
    /**
     * List kind, read from the arguments in initView. It is fixed for the fragment's life, so only
     * one of the success callbacks below ever runs.
     */
    var index: Int = 0
    var adapter: NomalAdapter? = null
    var groupAdapter: GroupAdapter? = null
    /**
     * Shared by the friend and follow/fans callbacks. This is safe to share only because index
     * picks one of them.
     */
    val dataList: ArrayList<FriendItem> = ArrayList()
    val groupList = ArrayList<GroupItemBean>()
    /**
     * 1-based page number sent as "p".
     */
    var page: Int = 1
    override fun onGroupListSuccess(list: MutableList<GroupItemBean>) {
        // refresh_layout is null once the view is gone, so a late network reply is ignored here.
        if (refresh_layout == null) return
        if (page == 1) {
            groupList.clear()
            refresh_layout.finishRefresh()
        }
        // A reply with fewer than 10 items is treated as the last page. For example, 7 rows on
        // page 3 turn off further load-more.
        if (list.size < 10) {
            refresh_layout.finishLoadMoreWithNoMoreData()
        }
        groupList.addAll(list)
        refresh_layout.finishLoadMore()
        // Hands over the accumulated list, so after page 2 the adapter shows page 1's rows plus
        // the new ones.
        groupAdapter?.setNewData(groupList)
        if (groupList.size <= 0) {
            ll_empty.visibility = View.VISIBLE
        } else {
            ll_empty.visibility = View.GONE
            // Called only when there are groups, so an empty reply leaves the stored groups
            // unchanged.
            saveGroupList()
        }
    }

    override fun onFollowAndFansListSuccess(list: MutableList<FriendItem>) {
        if (refresh_layout == null) return
        if (page == 1) {
            dataList.clear()
            refresh_layout.finishRefresh()
        }
        if (list.size < 10) {
            refresh_layout.finishLoadMoreWithNoMoreData()
        }
        dataList.addAll(list)
        refresh_layout.finishLoadMore()
        adapter?.setNewData(dataList)
        if (dataList.size <= 0) {
            ll_empty.visibility = View.VISIBLE
        } else {
            ll_empty.visibility = View.GONE
        }
    }

    override fun onFriendListSuccess(list: MutableList<FriendItem>) {
        if (refresh_layout == null) return
        if (page == 1) {
            dataList.clear()
            refresh_layout.finishRefresh()
        }
        if (list.size < 10) {
            refresh_layout.finishLoadMoreWithNoMoreData()
        }
        dataList.addAll(list)
        refresh_layout.finishLoadMore()
        adapter?.setNewData(dataList)
        if (dataList.size <= 0) {
            ll_empty.visibility = View.VISIBLE
        } else {
            ll_empty.visibility = View.GONE
        }
    }

    /**
     * The empty body means visibility-hint changes trigger nothing here. onResume drives
     * reloading.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {}

    /**
     * 懒加载过程
     */
    override fun lazyLoad() {
        getData()
    }

    override fun initView() {
        mPresenter.attachView(this)
        index = arguments!!.getInt("index", 0)
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page++
                getData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                getData()
            }

        })
        // Reports that it cannot scroll vertically, so the RecyclerView never scrolls its own
        // rows.
        recyclerView.layoutManager = object : LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }

        }
        recyclerView.clearFocus()
        recyclerView.isFocusable = false
        // Indexes 0 to 2 share NomalAdapter, with `type` set to the index. Index 3 uses
        // GroupAdapter and shows the create-group row.
        if (index == 0) {
            ll_create_group.visibility = View.GONE
            adapter = NomalAdapter()
            adapter?.type = index
            adapter?.bindToRecyclerView(recyclerView)
        } else if (index == 1) {
            ll_create_group.visibility = View.GONE
            adapter = NomalAdapter()
            adapter?.type = index
            adapter?.bindToRecyclerView(recyclerView)
        } else if (index == 2) {
            ll_create_group.visibility = View.GONE
            adapter = NomalAdapter()
            adapter?.type = index
            adapter?.bindToRecyclerView(recyclerView)
        } else if (index == 3) {
            ll_create_group.visibility = View.VISIBLE
            groupAdapter = GroupAdapter()
            groupAdapter?.bindToRecyclerView(recyclerView)
            groupAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    // Opens a group chat (chatType 2) keyed by the group's chat id, looked up by
                    // position in groupList.
                    startActivity<ChatActivity>(
                        "userId" to groupList[position].group_emchat_id,
                        "chatType" to 2
                    )
                }
            })
        }

        // `adapter` stays null when index is 3, so avatar taps are handled only on the person
        // lists.
        adapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (view.id == R.id.img_head) {
                    startActivity<UserDetailActivity>("uid" to dataList[position].uid.toString())
                }
            }

        })
        ll_search.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The group list searches with type 1; the other lists search with type 0.
                if (index == 3) {
                    startActivity<SearchActivity>("type" to 1)
                } else {
                    startActivity<SearchActivity>("type" to 0)
                }
            }

        })
        ll_create_group.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                startActivity<CreateGroupNameActivity>()
            }

        })


    }

    /**
     * An index outside 0 to 3 sends no request, which leaves any refresh indicator running.
     */
    fun getData() {
        if (index == 0) {
            mPresenter.getFriendList(page)
        } else if (index == 1) {
            // The follow/fans type passed equals the index (1 or 2).
            mPresenter.getFollowAndFansList(1, page)
        } else if (index == 2) {
            mPresenter.getFollowAndFansList(2, page)
        } else if (index == 3) {
            mPresenter.getGroupList(page)
        }
    }

    /**
     * Rebuilds the whole stored list from groupList, converting group_id to a string, and saves it
     * in one call.
     */
    fun saveGroupList() {
        val list = ArrayList<EaseGroupInfo>()
        for (i in 0 until groupList.size) {
            val info = EaseGroupInfo()
            info.groupid = groupList[i].group_id.toString()
            info.groupname = groupList[i].group_name
            info.groupavatar = groupList[i].group_logo
            info.group_emchat_id = groupList[i].group_emchat_id
            list.add(info)
        }
        DemoDBManager.getInstance().saveGroupList(list)
    }

    override fun onResume() {
        super.onResume()
        // Every resume reloads from page 1, so the list is replaced rather than appended to.
        page = 1
        getData()
    }


    override fun onError() {
        if (refresh_layout == null) return
        // A page above 1 means a load-more failed. Stepping back lets the next load-more ask for
        // the same page again.
        if (page > 1) {
            page--
            refresh_layout.finishLoadMore()
        } else {
            refresh_layout.finishRefresh()
        }
    }
}
