/*
 * Binds each top-level comment row: avatar, nickname, time and text, and below them a nested reply
 * list when the comment has replies. Taps on the avatar and the reply button are registered as
 * child clicks, so they reach whatever item-child-click listener the owner sets. The nested list
 * is driven by NewsDetailsCommentItemAdapter, which renders each reply as one line.
 */
package com.dorromex.treevideo.ui.main.home.recommend.newsdetail

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.ui.main.find.dynamic.CommentBean
import com.dorromex.treevideo.ui.main.find.dynamic.CommentItemBean
import com.dorromex.treevideo.utils.ImageLoader

class NewsDetailsCommentAdapter(var delegate: NewsDetailsCommentAdapterDelegate) : BaseQuickAdapter<NewsDetailCommentBean.NewsDetailCommentItem, BaseViewHolder>(R.layout.item_news_details_comment) {


    override fun convert(helper: BaseViewHolder, item: NewsDetailCommentBean.NewsDetailCommentItem) {
        // Registering the avatar as a child view routes its taps to the adapter's child click
        // listener instead of the row click.
        helper.addOnClickListener(R.id.iv_head)
        //头像
        ImageLoader.loadHead(mContext, helper.getView(R.id.iv_head), item.avatar)
        helper.setText(R.id.tv_nickname, item.nickname)
        helper.setText(R.id.tv_time, item.add_time)
        helper.setText(R.id.tv_content, item.content)
        //回复列表
        val ll_reply_content = helper.getView<LinearLayout>(R.id.ll_reply_content)
        // Both branches set visibility because rows are recycled; without the else, a reused row
        // would keep showing the reply block of an earlier comment.
        if (item.reply_list.isNotEmpty()) {
            ll_reply_content.visibility = View.VISIBLE
            val recyclerView = helper.getView<RecyclerView>(R.id.recyclerView_reply)
            // The nested list never scrolls on its own, so it sits inside the outer list at its
            // full height.
            recyclerView.layoutManager = object : LinearLayoutManager(mContext) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            // Each bind creates a new reply adapter, so replies from a previous comment never
            // carry over to a recycled row.
            val adapter = NewsDetailsCommentItemAdapter()
            recyclerView.adapter = adapter
            adapter.setNewData(item.reply_list)
        } else {
            ll_reply_content.visibility = View.GONE
        }
        helper.addOnClickListener(R.id.ll_replay)//回复按钮

    }

    /**
     * Implemented by NewsDetailsActivity, which receives a comment and the comment item being
     * replied to.
     */
    interface NewsDetailsCommentAdapterDelegate{
        fun onCommentItemReply(commentBean :CommentBean.CommentListBean,commentItemBean :CommentItemBean)
    }

}
