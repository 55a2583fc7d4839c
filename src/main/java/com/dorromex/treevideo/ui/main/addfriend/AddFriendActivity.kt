/*
 * Screen for searching users by keyword and sending friend requests through
 * AddFriendContract.Present. The search text in edit_note, page and dataList are shared by every
 * path. The Enter key and pull-to-refresh reset page to 1, load-more increments it, and
 * onSearchFriendSuccess either replaces or extends dataList. A successful friend request repeats
 * the current search from page 1 so row states are refreshed. The scan button opens
 * ZxingScanActivity only after camera permission is granted.
 */
package com.dorromex.treevideo.ui.main.addfriend

import android.Manifest
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.hyphenate.easeui.utils.SoftKeyboardUtils
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.utils.utilcode.ToastUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.luck.picture.lib.permissions.RxPermissions
import kotlinx.android.synthetic.main.em_activity_add_contact.*
import org.jetbrains.anko.startActivity

class AddFriendActivity : BaseActivity<AddFriendContract.Present>(), AddFriendContract.View {
    var adapter: AddFriendAdapter? = null

    override fun getContext(): Context {
        return this
    }

    /**
     * Each call builds a new presenter and attaches this activity as its view.
     */
    override fun getMPresenter(): AddFriendContract.Present {
        val present = AddFriendPresent()
        present.attachView(this)
        return present
    }

    override fun getLayoutRes(): Int {
        return R.layout.em_activity_add_contact
    }

    /**
     * [后退]按钮
     */
    fun back(v: View) {
        hideSoftKeyboard(v)
        finish()
    }
    //默认从第1页开始，下拉刷新初始化为第1页，上拉加载递增1
    var page = 1

    /**
     * Results accumulated across pages. The adapter is given this same list, so positions in click
     * callbacks index into it.
     */
    var dataList: ArrayList<AddFriendBean> = arrayListOf()

    override fun processLogic() {

    }

    override fun initLogic() {
        findViewById<TextView>(R.id.add_list_friends).text = resources.getString(R.string.button_add)
        adapter = AddFriendAdapter()
        // The list's own vertical scrolling is switched off through its layout manager.
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = object : LinearLayoutManager(this@AddFriendActivity, LinearLayout.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                //禁止recyclerview下拉滑动
                return false
            }
        }
        //将adapter添加到recyclerview
        adapter?.bindToRecyclerView(findViewById<RecyclerView>(R.id.recyclerView))
        // Only the tv_delete child reacts to taps.
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tv_delete -> {
                    // Rows in any other friend_state ignore the tap.
                    if(dataList[position].friend_state == 3){//3 未添加
                        mPresenter.addFriend(dataList!![position].uid.toString())
                    }
                }

            }
        }
    }

    override fun onEmpty() {

    }

    override fun onSearchFriendSuccess(list: List<AddFriendBean>) {
        // Page 1 means a new search, so earlier rows are dropped and the refresh spinner is
        // stopped before the new rows are appended.
        if(page == 1){
            dataList.clear()
            refresh_layout.finishRefresh()
        }
        dataList.addAll(list!!)
        adapter?.setNewData(dataList)
        refresh_layout.finishLoadMore()
        // A page with fewer than 10 rows, for example 7 rows on page 3, is treated as the last one
        // and disables further load-more.
        if(list!!.size<10){
            refresh_layout.finishLoadMoreWithNoMoreData()
        }

        // The empty view depends on the whole accumulated list, so an empty later page does not
        // hide earlier results.
        if(dataList.isEmpty()){
            layout_empty.visibility = View.VISIBLE
        }else{
            layout_empty.visibility = View.GONE
        }
    }

    override fun addFriendSuccess(msg: String) {
        showToast(msg)
        // After a request succeeds, the same keyword is fetched again from the first page.
        page = 1
        // The keyword is read from edit_note now, so any edit made since the last search is used.
        mPresenter.searchFriend(edit_note.text.toString().trim(),page)
    }

    override fun setListener() {
        // Cancel hides the user panel, clears the text and empties the list. page is left as it
        // is, but every new search resets it to 1.
        cancel.setOnClickListener {
            ll_user.visibility = View.GONE
            edit_note.isCursorVisible = false
            cancel.visibility = View.GONE
            search_clear.visibility = View.INVISIBLE
            edit_note.text.clear()
            hideSoftKeyboard(cancel)
            dataList.clear()
            adapter?.setNewData(dataList)
        }
        edit_note.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                if(keyCode == KeyEvent.KEYCODE_ENTER){
                    // Enter produces both a down and an up event, and acting only on ACTION_UP
                    // runs one search per press.
                    if(event!!.action == KeyEvent.ACTION_UP){
                        SoftKeyboardUtils.closeInoutDecorView(this@AddFriendActivity)
                        if(edit_note.text.toString().trim().isNotEmpty()){
                            page = 1
                            serachData()
                        }else{
                            ToastUtils.showShort("请输入搜索信息")
                        }

                    }
                }
                // Returning false leaves the key event unconsumed for default handling.
                return false
            }
        })

        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                if(edit_note.text.toString().trim().isNotEmpty()){
                    // The page number advances before the request, so serachData asks for the next
                    // page.
                    page++
                    serachData()
                }else{
                    // With no search text the load-more spinner is stopped at once instead of
                    // waiting for a result.
                    refresh_layout.finishLoadMore()
                }

            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                if(edit_note.text.toString().trim().isNotEmpty()){
                    page = 1
                    serachData()
                }else{
                    refresh_layout.finishRefresh()
                }

            }

        })
        image_scan.setOnClickListener {
            // The scanner opens only if the camera permission request is granted, otherwise a
            // toast is shown.
            RxPermissions(this@AddFriendActivity).request(Manifest.permission.CAMERA)
                    .subscribe { aBoolean ->
                        if (aBoolean!!) {
                            startActivity<ZxingScanActivity>()
                        } else {
                            ToastUtils.showShort("权限被拒绝，无法使用app")
                        }
                    }
        }
    }

    /**
     * Shared by Enter, refresh and load-more; the caller must set page first.
     */
    fun serachData() {
        mPresenter.searchFriend(edit_note.text.toString().trim(),page)
    }

    override fun onError() {

    }

}
