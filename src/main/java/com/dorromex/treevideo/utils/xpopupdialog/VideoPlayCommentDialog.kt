/*
 * Bottom sheet that shows a video post's text, time and optional location above a paged comment
 * list. It does no loading itself. Refresh, load-more, new comments, replies and likes are
 * reported to the delegate. The caller pushes results back through setCommentData and
 * onLikeCommentSuccess. commentList is the single list given to the adapter, so list positions
 * match row positions. A commentBean assigned before the content is built is shown as the first
 * page.
 */
package com.dorromex.treevideo.utils.xpopupdialog

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.dorromex.treevideo.R
import com.dorromex.treevideo.ui.main.find.dynamic.CommentBean
import com.dorromex.treevideo.ui.main.find.dynamic.CommentBean.CommentListBean
import com.dorromex.treevideo.ui.main.find.dynamic.CommentItemBean
import com.dorromex.treevideo.ui.main.find.video.videoplay.VideoPlayBean
import com.dorromex.treevideo.ui.main.home.userdetail.UserDetailActivity
import com.lxj.xpopup.core.BottomPopupView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class VideoPlayCommentDialog(context: Context, var videoPlayBean: VideoPlayBean, var delegate: VideoPlayCommentDialogDelegate) : BottomPopupView(context), VideoPlayCommentAdapter.SDynamicDetailsCommentAdapterDelegate {
    /**
     * Created in initPopupContent, so it stays null until the popup content is built; the calls on
     * it are null-safe for that reason.
     */
    var adapter: VideoPlayCommentAdapter? = null

    /**
     * Cleared when page 1 arrives and appended to for later pages. The same list is then handed to
     * the adapter again.
     */
    var commentList = ArrayList<CommentListBean>()
    /**
     * Optional preloaded comments, read only once, when the popup content is built.
     */
    var commentBean: CommentBean? = null

    override fun getImplLayoutId(): Int {
        return R.layout.xpo_video_play_comment
    }

    override fun initPopupContent() {
        super.initPopupContent()
        findViewById<TextView>(R.id.tv_content).setText(videoPlayBean.dynamic_content)
        adapter = VideoPlayCommentAdapter(this)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // Like taps pass the row position to the delegate. Avatar taps open the commenter's
        // profile with uid as a string. Content taps start a reply to that comment.
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            var bean = adapter.data[position] as CommentListBean
            if (view.id == R.id.ll_dianzan) {
                delegate.onLikeComment(position)
            } else if (view.id == R.id.riv_comment_headimg) {
                var intent = Intent()
                intent.setClass(context, UserDetailActivity().javaClass)
                intent.putExtra("uid", bean.uid.toString())
                context.startActivity(intent)
            } else if (view.id == R.id.ll_content) {
                delegate.onCommentItemReply(bean.comment_id.toString(), bean.uid.toString(), bean.nickname)
            }

        }

        // Without a preloaded bean, only the empty-state text is shown. The list is filled later
        // through setCommentData.
        if (commentBean == null) {
            findViewById<TextView>(R.id.tv_nodata).visibility = View.VISIBLE
        } else {
            commentList.clear()
            findViewById<TextView>(R.id.tv_all_count).setText("${commentBean?.comments_num.toString()}条评论")
            commentList.addAll(commentBean?.comment_list!!)
            adapter?.setNewData(commentList)
            if (commentList.isEmpty()) {
                findViewById<TextView>(R.id.tv_nodata).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tv_nodata).visibility = View.GONE
            }
        }

        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                delegate.onDialogLoadMore()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                delegate.onDialogRefresh()
            }
        })

        findViewById<LinearLayout>(R.id.ll_comment).setOnClickListener {
            delegate.onComment()
        }

        findViewById<TextView>(R.id.tv_time).setText(videoPlayBean.time)
        // An open_positioning of 0 hides the location row. Any other value shows the address and
        // distance joined by " · ".
        if (videoPlayBean.open_positioning == 0) {
            findViewById<LinearLayout>(R.id.ll_distance).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ll_distance).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_distance).setText(videoPlayBean.dynamic_address + " · " + videoPlayBean.distance)
        }
    }

    fun setCommentData(bean: CommentBean, page: Int) {
        // Returns early when the refresh view cannot be found, so the result is dropped without
        // touching the list.
        if (findViewById<SmartRefreshLayout>(R.id.refresh_layout) == null) {
            return
        }
        // Page 1 counts as a refresh: it stops the refresh indicator and drops the old comments so
        // the new page replaces them. Any other page number appends.
        if (page == 1) {
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
            commentList.clear()
        }
        // A page with fewer than 10 comments is taken as the last one. For example, 7 comments
        // sets the no-more-data state, while 10 re-enables load-more. finishLoadMore then runs in
        // both cases.
        if (bean.comment_list.size < 10) {
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMoreWithNoMoreData()
        } else {
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).resetNoMoreData()
        }
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()

        findViewById<TextView>(R.id.tv_all_count).setText("${bean.comments_num.toString()}条评论")
        commentList.addAll(bean.comment_list)
        adapter?.setNewData(commentList)

        if (commentList.isEmpty()) {
            findViewById<TextView>(R.id.tv_nodata).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_nodata).visibility = View.GONE
        }
    }

    override fun onCommentItemReply(commentBean: CommentListBean, commentItemBean: CommentItemBean) {
    }

    fun onLikeCommentSuccess(likeCommentPosition: Int) {
        // Flips the like state locally once the delegate reports success. is_like 0 with like_num
        // 4 becomes 1 and 5; any other is_like becomes 0 with one fewer like. Only that row is
        // then redrawn. The position must be the one passed to onLikeComment, and it indexes
        // commentList.
        if (commentList.get(likeCommentPosition).is_like == 0) {
            commentList.get(likeCommentPosition).is_like = 1
            commentList.get(likeCommentPosition).like_num = commentList.get(likeCommentPosition).like_num + 1
        } else {
            commentList.get(likeCommentPosition).is_like = 0
            commentList.get(likeCommentPosition).like_num = commentList.get(likeCommentPosition).like_num - 1
        }
        adapter?.notifyItemChanged(likeCommentPosition)
    }

    interface VideoPlayCommentDialogDelegate {

        fun onDialogRefresh()

        fun onDialogLoadMore()

        fun onComment()

        /**
         * reply_id receives the commenter's uid as a string, and commentid receives the top-level
         * comment's id.
         */
        fun onCommentItemReply(commentid: String, reply_id: String, nickname: String)

        fun onLikeComment(position: Int)
    }
}
