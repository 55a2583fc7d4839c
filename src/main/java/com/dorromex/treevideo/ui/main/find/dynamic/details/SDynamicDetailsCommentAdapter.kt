/*
 * Renders the top-level comments of a detail screen with avatar, name, time and text, and nests up
 * to two replies in an inner SDynamicDetailsCommentItemAdapter. When the reply count exceeds two,
 * a link opens CommentDetailsActivity, or LoginActivity if the user is not logged in. Taps on
 * nested replies go to the delegate with both the parent comment and the tapped reply. Taps on the
 * avatar, like and content areas are left to the host through child click ids.
 */
package com.dorromex.treevideo.ui.main.find.dynamic.details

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
import com.dorromex.treevideo.ui.main.find.dynamic.CommentBean
import com.dorromex.treevideo.ui.main.find.dynamic.CommentItemBean
import com.dorromex.treevideo.ui.main.find.dynamic.details.CommentDetails.CommentDetailsActivity
import com.dorromex.treevideo.utils.ImageLoader
import com.dorromex.treevideo.utils.LoginUtils

import org.jetbrains.anko.startActivity

class SDynamicDetailsCommentAdapter(var delegate:SDynamicDetailsCommentAdapterDelegate) : BaseQuickAdapter<CommentBean.CommentListBean, BaseViewHolder>(R.layout.item_sdynamic_details_comment) {
    /**
     * Forwarded unchanged as the type extra of CommentDetailsActivity; it stays 0 unless the host
     * sets it.
     */
    var type:Int = 0
    override fun convert(helper: BaseViewHolder, item: CommentBean.CommentListBean) {
        // Registering iv_head here, and ll_dianzan and ll_content below, lets the host's item
        // child click listener receive these taps.
        helper.addOnClickListener(R.id.iv_head)
        val iv_head = helper.getView<ImageView>(R.id.iv_head)
        ImageLoader.loadHead(mContext, iv_head, item.avatar)
        helper.setText(R.id.tv_nickname, item.nickname)
        helper.setText(R.id.tv_time, "${item.add_time} · 回复")
        helper.setText(R.id.tv_content, item.content)

        val recyclerView = helper.getView<RecyclerView>(R.id.rev)
        val tv_all_comment = helper.getView<TextView>(R.id.tv_all_comment)
        // Every branch sets the visibility of both views, since recycled holders keep whatever
        // state the previous comment left.
        if (item.reply != null) {
            if (item.reply?.reply_list?.size!! > 0) {
                recyclerView?.visibility = View.VISIBLE
                val subList = ArrayList<CommentItemBean>()
                // This checks reply_num, not the list size, so subList(0, 2) needs at least two
                // loaded replies. For example, reply_num 5 shows two rows and a label containing
                // 5.
                if (item.reply!!.reply_num > 2) {
                    subList.addAll(item.reply!!.reply_list.subList(0, 2))
                    tv_all_comment?.visibility = View.VISIBLE
                    tv_all_comment?.text = "加载全部${item.reply!!.reply_num}条回复 >>"
                    // Login is checked at tap time, so a user who logs in later reaches the
                    // details screen without a rebind.
                    tv_all_comment?.setOnClickListener {
                        if (LoginUtils.isLogin()) {
                            val intent = Intent(mContext, CommentDetailsActivity::class.java)
                            intent.putExtra("commentid", item.comment_id.toString())
                            intent.putExtra("type", type)
                            mContext.startActivity(intent)
                        } else {
                            mContext.startActivity<LoginActivity>()
                        }

                    }
                } else {
                    tv_all_comment?.visibility = View.GONE
                    subList.addAll(item.reply!!.reply_list)
                }
                recyclerView?.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
                // A fresh inner adapter is built on each bind and attached to the holder's
                // RecyclerView, replacing any earlier one.
                val adapter = SDynamicDetailsCommentItemAdapter()
                adapter.bindToRecyclerView(recyclerView)
                adapter.setNewData(subList)
                // position indexes subList, which holds exactly the replies shown, so the delegate
                // receives the reply that was tapped.
                adapter.setOnItemClickListener { adapter, view, position ->
                    delegate.onCommentItemReply(item,subList[position])
                }
            } else {
                recyclerView?.visibility = View.GONE
                tv_all_comment?.visibility = View.GONE
            }
        } else {
            recyclerView?.visibility = View.GONE
            tv_all_comment?.visibility = View.GONE
        }

        helper.addOnClickListener(R.id.ll_dianzan)
        helper.addOnClickListener(R.id.ll_content)
    }

    /**
     * Implemented by the host to answer a tap on a nested reply.
     */
    interface SDynamicDetailsCommentAdapterDelegate {
        fun onCommentItemReply(commentBean:CommentBean.CommentListBean,commentItemBean:CommentItemBean)
    }
}
