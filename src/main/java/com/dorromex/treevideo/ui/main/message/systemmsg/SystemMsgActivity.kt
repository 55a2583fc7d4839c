/*
 * Shows a paged list of system notifications with pull-to-refresh and load-more, backed by
 * SystemMsgPresent. The page counter p is shared by the refresh listener, the presenter callbacks
 * and onError. Refresh resets p to 1, load-more increments it, and a failed load-more steps it
 * back. Each response either replaces or extends data, which is then handed to the adapter.
 * Tapping a row opens a dynamic detail or a video page, depending on noti_type.
 */
package com.dorromex.treevideo.ui.main.message.systemmsg

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.ui.main.find.dynamic.details.SDynamicDetailsActivity
import com.dorromex.treevideo.ui.main.find.video.videoplay.SignleVideoPlayActivity
import com.dorromex.treevideo.ui.main.mine.message.MessageBean
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.activity_message.*

import org.jetbrains.anko.startActivity

class SystemMsgActivity : BaseActivity<SystemMsgContract.Present>(), SystemMsgContract.View {

    override fun getDataSuccess(list: List<MessageBean>) {
        // A page with fewer than 10 items is treated as the last one. For example, page 3
        // returning 4 items stops further load-more.
        if (list.size < 10) {
            refresh_layout.finishLoadMoreWithNoMoreData()
        }
        // Page 1 means a refresh, so the earlier rows are dropped before the new ones are added.
        if (p == 1) {
            data.clear()
            refresh_layout.finishRefresh()
        }
        refresh_layout.finishLoadMore()
        data.addAll(list)
        adapter.setNewData(data)
        if(data.isNotEmpty()){
            layout_empty.visibility = View.GONE
        }else {
            layout_empty.visibility = View.VISIBLE
        }
    }

    override fun onEmpty() {

    }

    override fun onError() {
        // Undoes the increment made by onLoadMore. For example, a failed request for page 3 sets p
        // back to 2, so the next load-more asks for page 3 again.
        if (p > 1) {
            p--
            refresh_layout.finishLoadMore()
        } else {
            refresh_layout.finishRefresh()
        }
    }

    private var p = 1
    private var data = ArrayList<MessageBean>()

    override fun setListener() {

    }

    override fun processLogic() {
        mPresenter.getData(p, 1)
    }

    lateinit var adapter: SystemMsgAdapter

    override fun initLogic() {
        iv_back.setOnClickListener { finish() }
        tv_title.text = "系统通知"
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                p++
                mPresenter.getData(p, 1)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                p = 1
                mPresenter.getData(p, 1)
            }
        })
        adapter = SystemMsgAdapter()
        recycler_view.layoutManager = object : LinearLayoutManager(this@SystemMsgActivity) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        recycler_view.adapter = adapter
        adapter.setOnItemClickListener { baseQuickAdapter, view, i ->
            var bean = data[i]
            if(bean.noti_type == 101){
                // noti_type 101 opens the dynamic detail with link_id converted to a string. Every
                // other type opens the video page with link_id as it is.
                startActivity<SDynamicDetailsActivity>("commentid" to bean.link_id.toString(), "ismine" to false)
            }else {
                startActivity<SignleVideoPlayActivity>("videoid" to bean.link_id)
            }
        }

    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_message
    }


    override fun getMPresenter(): SystemMsgContract.Present {
            var present = SystemMsgPresent()
            // The view is attached before the presenter is returned, so the callbacks can reach
            // this activity.
            present.attachView(this)
            return present
        }

    override fun getContext(): Context = mContext

}
