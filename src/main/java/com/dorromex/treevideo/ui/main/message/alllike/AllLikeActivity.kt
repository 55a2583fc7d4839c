/*
 * An activity that shows one paged list of MessageBean rows, with the mode taken from the intent's
 * "type" extra (1 by default). The mode sets the title, which screen a row or avatar opens, and
 * whether the presenter's getData or getTaskInfo is called. Pull-to-refresh, load-more, onResume
 * and a successful follow all go through getdata with the page number p. The success callbacks
 * then replace or extend the shared data list.
 */
package com.dorromex.treevideo.ui.main.message.alllike

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.ui.main.find.dynamic.details.SDynamicDetailsActivity
import com.dorromex.treevideo.ui.main.find.video.videoplay.SignleVideoPlayActivity
import com.dorromex.treevideo.ui.main.home.userdetail.UserDetailActivity
import com.dorromex.treevideo.ui.main.mine.message.MessageBean
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_message.*
import org.jetbrains.anko.startActivity

/**
 * 全部赞
 */
class AllLikeActivity : BaseActivity<AllLikeContract.Present>(), AllLikeContract.View {
    /**
     * Read from the intent in initLogic. Mode 5 switches requests to getTaskInfo; mode 1, mode 5
     * and unknown values all get the last title.
     */
    var type = 1
    /**
     * A page number starting at 1. Load-more raises it before requesting; refresh, resume and a
     * follow reset it to 1.
     */
    private var p = 1
    lateinit var adapter: AllLikeAdapter
    /**
     * Pages accumulate here, and this same list is handed to the adapter, so the click handlers
     * can index it by adapter position.
     */
    private var data: ArrayList<MessageBean> = ArrayList()

    /**
     * Attaches this activity as the view before returning it, so presenter callbacks can reach the
     * screen.
     */
    override fun getMPresenter(): AllLikeContract.Present {
            val present = AllLikePresent()
            present.attachView(this)
            return present
        }

    override fun getLayoutRes(): Int = R.layout.activity_message


    override fun initLogic() {
        iv_back.setOnClickListener {
            finish()
        }

        type = intent.getIntExtra("type", 1)

        if (type==2){
            tv_title.text="赞"
        }else if (type==3){
            tv_title.text="评论"
        }else if (type==4){
            tv_title.text="粉丝"
        }else{
            tv_title.text="任务助手"
        }

        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                p += 1
                getdata()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                p = 1
                getdata()
            }


        })

        adapter = AllLikeAdapter()
        adapter.type = type
        // The RecyclerView itself never scrolls vertically, so further pages come only through the
        // refresh layout's load-more.
        recycler_view.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        recycler_view.adapter = adapter
        adapter.setOnItemClickListener { adapter, view, i ->
            val bean = data[i]
            when (type) {
                1->{
                    //任务消息
                }
                2 -> {
                    // In the likes mode, noti_type 103 opens the post details with link_id as a
                    // string and ismine set. Any other noti_type treats link_id as a video id;
                    // mode 3 makes the same split on 105.
                    if (bean.noti_type==103){
                        startActivity<SDynamicDetailsActivity>("commentid" to data[i].link_id.toString(),"ismine" to true)

                    }else
                        startActivity<SignleVideoPlayActivity>("videoid" to bean.link_id)
                }
                3 -> {

                    if (bean.noti_type==105){
                        startActivity<SDynamicDetailsActivity>("commentid" to data[i].link_id.toString(),"ismine" to true)

                    }else
                        startActivity<SignleVideoPlayActivity>("videoid" to bean.link_id)

                }
                4 -> {
                }
            }
        }
        adapter.setOnItemChildClickListener { adapter, view, i ->
            val bean = data[i]
            when (view.id) {
                R.id.tv_follow -> {
                    when (type) {
                        4 -> {
                            // is_friends values 2, 3 and 4 all send a follow request for the row's
                            // uid; a value of 1 does nothing.
                            if (bean.is_friends == 1) {
                            } else if (bean.is_friends == 2) {
                                mPresenter.followUser(bean.uid.toString())
                            } else if (bean.is_friends == 3) {
                                mPresenter.followUser(bean.uid.toString())
                            }else if (bean.is_friends == 4) {
                                mPresenter.followUser(bean.uid.toString())
                            }
                        }
                    }
                }
                R.id.image_head -> {
                    // The avatar opens the user detail page in every mode except 1 and 5.
                    if (type != 1 && type != 5) {
                        startActivity<UserDetailActivity>("uid" to bean.uid.toString())
                    }
                }
            }
        }
    }

    override fun processLogic() {
        getdata()
    }

    /**
     * Reloads from the first page each time the screen returns, on top of the first load from
     * processLogic.
     */
    override fun onResume() {
        super.onResume()
        p = 1
        getdata()
    }

    fun getdata() {
        if (type == 5) {
            mPresenter?.getTaskInfo(p)
        } else {
            mPresenter?.getData(p, type)
        }
    }

    override fun setListener() {
    }

    override fun onEmpty() {
    }

    /**
     * Only a failed load-more is undone. For example, if onLoadMore moved p from 2 to 3 and the
     * request fails, p returns to 2, so the next pull asks for page 3 again.
     */
    override fun onError() {
        if (refresh_layout.isLoading && p > 1) {
            p -= 1
            refresh_layout.finishLoadMore()
        }
    }


    override fun getContext(): Context {
        return mContext
    }

    override fun getDataSuccess(list: List<MessageBean>) {
        // Fewer than 10 rows marks the last page. A page of 7 rows ends load-more, while exactly
        // 10 leaves it open even if nothing follows.
        if (list.size < 10) {
            refresh_layout.finishLoadMoreWithNoMoreData()
        }
        // Page 1 replaces the list instead of appending to it, which keeps a refresh or onResume
        // reload from duplicating rows.
        if (p == 1) {
            data.clear()
            refresh_layout.finishRefresh()
        }
        refresh_layout.finishLoadMore()
        data.addAll(list)
        adapter.setNewData(data)
        if (data.size > 0) {
            layout_empty.visibility = View.GONE
        } else {
            layout_empty.visibility = View.VISIBLE
        }
    }

    /**
     * Reloads from page 1 so the follow state in each row comes fresh from the server.
     */
    override fun followUserSuccess(msg: String) {
        showToast(msg)
        p = 1
        getdata()
    }

    /**
     * Receives the mode 5 results and applies the same paging and empty-state handling as
     * getDataSuccess.
     */
    override fun geTaskInfoSuccess(list: List<MessageBean>) {
        if (list.size < 10) {
            refresh_layout.finishLoadMoreWithNoMoreData()
        }
        if (p == 1) {
            data.clear()
            refresh_layout.finishRefresh()
        }
        refresh_layout.finishLoadMore()
        data.addAll(list)
        adapter.setNewData(data)
        if (data.size > 0) {
            layout_empty.visibility = View.GONE
        } else {
            layout_empty.visibility = View.VISIBLE
        }
    }
}
