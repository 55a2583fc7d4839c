/*
 * Shows the replies under one comment as a paged list, with pull-to-refresh, load-more and a
 * dialog for posting a new reply. initLogic reads the comment id and type from the intent. Every
 * request goes through the presenter with commentid and commentPage, so the id must be set before
 * the first request. Results come back through getCommentListSuccess, commentSuccess or onError.
 * commentPage is the shared paging state: load-more raises it, refresh and a successful reply
 * reset it to 1, and a failed load-more lowers it again.
 */
package com.dorromex.treevideo.ui.main.find.dynamic.details.CommentDetails

import android.content.Context
import android.os.Build
import android.support.annotation.RequiresApi
import android.support.v7.widget.LinearLayoutManager

import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.ui.main.find.dynamic.CommentBean
import com.dorromex.treevideo.ui.main.find.dynamic.CommentItemBean
import com.dorromex.treevideo.ui.main.home.userdetail.UserDetailActivity
import com.dorromex.treevideo.utils.DialogComment
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_comment_item_detail.*

import org.jetbrains.anko.startActivity

class CommentDetailsActivity : BaseActivity<CommentDetailsContract.Present>() ,CommentDetailsContract.View{
    /**
     * Read from the "type" extra, default 0; it is used only as the first argument of
     * replyComment.
     */
    var type:Int=0
    var commentid: String=""
    var commentPage=1
     var commentBean: CommentBean.CommentListBean?=null
    /**
     * Holds every page loaded so far and is the list handed to the adapter. Adapter positions
     * therefore index straight into it.
     */
    var commentList:ArrayList<CommentItemBean> = ArrayList()

    var sdAdapterComment: CommentDetailsAdapter?=null

    override fun getContext(): Context {
        return mContext
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun setListener() {
        // Load-more raises the page before it asks for it, and onError lowers it again if the
        // request fails. Refresh always restarts at page 1.
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                commentPage ++
                mPresenter.getCommentList(commentid,commentPage)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                commentPage=1
                mPresenter.getCommentList(commentid,commentPage)
            }
        })
        recyclerCommentView.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        sdAdapterComment = CommentDetailsAdapter()
        sdAdapterComment?.bindToRecyclerView(recyclerCommentView)
        sdAdapterComment?.setOnItemClickListener { adapter, view, position ->
        }
        sdAdapterComment?.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {

                // Opening a user's details requires iv_headicon to be registered as a child click
                // in the adapter's convert. The uid comes from the reply at the same position in
                // commentList.
                R.id.iv_headicon-> startActivity<UserDetailActivity>("uid" to commentList[position].from_uid.toString())


            }
        }
        ll_reply.setOnClickListener {


            // The reply is sent with commentid as both the comment id and the reply id, reply type
            // "1" and an empty to_uid. Success comes back through commentSuccess.
            DialogComment(this,resources.getString(R.string.write_comment),object : DialogComment.DialogCommentDelegate{
                override fun onSend(conent: String) {
                    mPresenter.replyComment(type,commentid,"1",commentid,conent,"")
                }

            }).show()
        }



    }

    override fun processLogic() {
        mPresenter.getCommentList(commentid, commentPage)
    }

    override fun initLogic() {
        iv_back.setOnClickListener { finish() }
        tv_title.text="回复详情"
        commentid = intent.getStringExtra("commentid")
        // Defaults to 0 when the extra is missing.
        type = intent.getIntExtra("type",0)

    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_comment_item_detail
    }

    override fun getMPresenter(): CommentDetailsContract.Present {
        var presenter=CommentDetailsPresenter()
        presenter.attachView(this)
        return presenter
    }
    override fun onError() {
        // A failed load-more gives its page back so the next attempt requests it again.
        if (refresh_layout.isLoading && commentPage > 1) {
            commentPage--
        }
        refresh_layout.finishLoadMore()
    }
    override fun onEmpty() {

    }



    override fun commentSuccess(msg:String){
        showToast(msg)
        // Reloads from the first page so the new reply and the updated count appear.
        commentPage = 1
        mPresenter.getCommentList(commentid, commentPage)
    }

    override fun getCommentListSuccess(bean: CommentBean.replyBean) {


        // The total reply count is taken from every response, whichever page it is.
        tv_num.text=bean.reply_num.toString()

        // Page 1 replaces the list instead of appending to it. For example, a refresh after three
        // pages of 10 clears all 30 items before the new first page is added.
        if (commentPage==1){
            commentList.clear()
            refresh_layout.finishRefresh()
        }
        // a page shorter than 10 items is the last one
        if (bean.reply_list.size<10){

            refresh_layout.finishLoadMoreWithNoMoreData()
        }
        commentList.addAll(bean.reply_list)
        // Passes the same commentList instance each time, so the adapter always shows the full
        // accumulated list.
        sdAdapterComment?.setNewData(commentList)
        refresh_layout.finishLoadMore()
    }




}
