/*
 * Binds each top-level comment row in the video comment list: avatar, nickname, time and text.
 * Under that it shows a nested list of at most two replies and, when there are more, a link to the
 * full thread. Taps on the avatar, the like area and the content area are only registered here as
 * child clicks. The owning view tells them apart in its own child-click listener.
 */
package com.dorromex.treevideo.utils.xpopupdialog

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.ui.account.login.LoginActivity
import com.dorromex.treevideo.ui.main.find.dynamic.CommentBean.CommentListBean
import com.dorromex.treevideo.ui.main.find.dynamic.CommentItemBean
import com.dorromex.treevideo.ui.main.find.dynamic.details.CommentDetails.CommentDetailsActivity
import com.dorromex.treevideo.utils.ImageLoader
import com.dorromex.treevideo.utils.LoginUtils

import org.jetbrains.anko.startActivity

class VideoPlayCommentAdapter(var delegate: SDynamicDetailsCommentAdapterDelegate) : BaseQuickAdapter<CommentListBean, BaseViewHolder>(R.layout.item_videoplay_details_comment) {

    /**
     * Forwarded unchanged as the "type" extra when the comment details screen is opened from the
     * "view all" link.
     */
    var type = 0

    override fun convert(helper: BaseViewHolder, item: CommentListBean) {
        helper.addOnClickListener(R.id.riv_comment_headimg)
        var head = helper.getView<ImageView>(R.id.riv_comment_headimg)

        ImageLoader.loadHead(mContext, head, item.avatar)
        helper.setText(R.id.tv_nickname, item.nickname)

        helper.setText(R.id.tv_comment_time, item.add_time)
        helper.setText(R.id.tv_comment_content, item.content)

        var rvCommentReply = helper.getView<RecyclerView>(R.id.rv_comment_reply)
        var tvAllComment = helper.getView<TextView>(R.id.tv_all_comment)
        // When reply is null, the reply list and the link are hidden.
        if (item.reply != null) {
            // reply_num decides the preview cut, not the list size. With reply_num 5, only the
            // first two entries are shown and the link reads 5. With reply_num 2 or less, the
            // whole reply_list is shown and the link is hidden.
            if (item.reply?.reply_list?.size!! <= 0) {
                rvCommentReply?.visibility = View.GONE
                tvAllComment?.visibility = View.GONE
            } else {
                rvCommentReply?.visibility = View.VISIBLE

                var list = ArrayList<CommentItemBean>()
                if (item.reply?.reply_num!! > 2) {
                    list.addAll(item.reply?.reply_list!!.subList(0, 2))
                    tvAllComment?.visibility = View.VISIBLE
                    tvAllComment?.text = "查看全部" + item.reply!!.reply_num + "条评论 >>"
                    tvAllComment?.setOnClickListener {
                        // Guests are sent to the login screen instead. Logged-in users get the
                        // details screen, with the comment id passed as a string extra.
                        if (!LoginUtils.isLogin()) {
                            mContext.startActivity<LoginActivity>()
                            return@setOnClickListener
                        }
                        var intent = Intent(mContext, CommentDetailsActivity::class.java);
                        intent.putExtra("commentid", item.comment_id.toString());
                        intent.putExtra("type", type);
                        mContext.startActivity(intent);
                    }
                } else {
                    tvAllComment?.visibility = View.GONE
                    list.addAll(item.reply?.reply_list!!)
                }

                // A new layout manager and reply adapter are built on every bind. Rows are
                // recycled, so each bind replaces the nested list with the current item's replies.
                rvCommentReply?.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
                var adapter = VideoPlayCommentItemAdapter()
                adapter.bindToRecyclerView(rvCommentReply)
                adapter.setNewData(list)
                adapter.setOnItemClickListener { _, _, _ ->
                }
            }
        } else {
            rvCommentReply?.visibility = View.GONE
            tvAllComment?.visibility = View.GONE
        }
        // Together with the avatar id, these are the ids that VideoPlayCommentDialog's child-click
        // listener distinguishes.
        helper.addOnClickListener(R.id.ll_dianzan)
        helper.addOnClickListener(R.id.ll_content)


    }

    interface SDynamicDetailsCommentAdapterDelegate {
        fun onCommentItemReply(commentBean: CommentListBean, commentItemBean: CommentItemBean)
    }

}
