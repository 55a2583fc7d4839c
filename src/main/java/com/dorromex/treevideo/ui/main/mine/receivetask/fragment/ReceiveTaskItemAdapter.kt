/*
 * Binds one task row per RecommendBean: avatar, nickname and task text, then a status label, two
 * action buttons and an optional reason line chosen from sign_status and complaint_status, then a
 * three-column grid of the task's images. Each bind first hides the reason line and resets the
 * right button's style, because a recycled row keeps whatever the previous item set. Tapping an
 * image opens a full-screen preview at that index. Both buttons are registered as child-click
 * views, so the adapter's item-child click listener receives their taps.
 */
package com.dorromex.treevideo.ui.main.mine.receivetask.fragment

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cc.shinichi.library.ImagePreview

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.ui.main.home.recommend.NineGridAdapter
import com.dorromex.treevideo.ui.main.home.recommend.RecommendBean
import com.dorromex.treevideo.utils.ImageLoader

class ReceiveTaskItemAdapter : BaseQuickAdapter<RecommendBean, BaseViewHolder>(R.layout.item_receive_task) {

    override fun convert(helper: BaseViewHolder, item: RecommendBean) {
        ImageLoader.loadHead(mContext, helper.getView(R.id.iv_head), item.avatar)
        helper.setText(R.id.tv_content_names, item.nickname)
        helper.setText(R.id.tv_money, item.money)
        helper.setText(R.id.tv_content_time, item.add_time)
        helper.setText(R.id.tv_up, item.sign_time)
        helper.setText(R.id.tv_task_name, item.type_name)
        helper.setText(R.id.tv_task_content, item.content)
        helper.setText(R.id.tv_task_time, item.task_time)

        val tv_task_right = helper.getView<TextView>(R.id.tv_task_button_right)
        val tv_task_left = helper.getView<TextView>(R.id.tv_task_button_left)
        val tv_task_status = helper.getView<TextView>(R.id.tv_task_status)
        val tv_reasion = helper.getView<TextView>(R.id.tv_reasion)
        val ll_reasion = helper.getView<LinearLayout>(R.id.ll_reasion)
        ll_reasion.visibility = View.GONE
        // The right button starts in the main-colour style. Only the branches that grey it set
        // another style.
        tv_task_right.setBackgroundResource(R.drawable.bg_btn_task_2)
        tv_task_right.setTextColor(mContext.resources.getColor(R.color.color_main))
        // Status 2 shows both buttons: return on the left and confirm completion on the right.
        if (item.sign_status == 2) {
            tv_task_status.text = "已接单"
            tv_task_left.visibility = View.VISIBLE
            tv_task_right.visibility = View.VISIBLE
            tv_task_left.setBackgroundResource(R.drawable.bg_btn_task_1)
            tv_task_left.setTextColor(mContext.resources.getColor(R.color.color_99))
            tv_task_left.text = "退回"
            tv_task_right.text = "确认完成"
        } else if (item.sign_status == 3) {
            tv_task_status.text = "待确认完成"
            tv_task_left.visibility = View.GONE
            tv_task_right.visibility = View.GONE
            tv_task_left.setBackgroundResource(R.drawable.bg_btn_task_1)
            tv_task_left.setTextColor(mContext.resources.getColor(R.color.color_99))
            tv_task_left.text = ""
            tv_task_right.text = ""
        } else if (item.sign_status == 4) {
            tv_task_status.text = "已完成"
            tv_task_left.visibility = View.VISIBLE
            tv_task_right.visibility = View.GONE
            tv_task_left.setBackgroundResource(R.drawable.bg_btn_task_1)
            tv_task_left.setTextColor(mContext.resources.getColor(R.color.color_99))
            tv_task_left.text = "删除"
            tv_task_right.text = ""
        } else if (item.sign_status == 8) {
            tv_task_status.text = "失败"
            tv_task_left.visibility = View.VISIBLE
            tv_task_right.visibility = View.VISIBLE
            tv_task_left.setBackgroundResource(R.drawable.bg_btn_task_2)
            tv_task_left.setTextColor(mContext.resources.getColor(R.color.color_main))
            tv_task_left.text = "删除"
            // complaint_status picks the reason and the right label. Values 1 and 2 grey the right
            // button and show the publisher's reject_reason. Value 3 shows the platform's
            // complaint_reason and offers a new appeal. Any other value, for example 0, offers a
            // first appeal and shows reject_reason.
            if (item.complaint_status == 1) {
                tv_task_right.text = "待处理"
                tv_task_right.setBackgroundResource(R.drawable.bg_btn_task_1)
                tv_task_right.setTextColor(mContext.resources.getColor(R.color.color_99))
                ll_reasion.visibility = View.VISIBLE
                tv_reasion.text = "发布者驳回原因:" + item.reject_reason

            } else if (item.complaint_status == 2) {
                tv_task_right.text = "已完成"
                tv_task_right.setBackgroundResource(R.drawable.bg_btn_task_1)
                tv_task_right.setTextColor(mContext.resources.getColor(R.color.color_99))
                ll_reasion.visibility = View.VISIBLE
                tv_reasion.text = "发布者驳回原因:" + item.reject_reason

            } else if (item.complaint_status == 3) {
                ll_reasion.visibility = View.VISIBLE
                tv_reasion.text = "平台驳回原因:" + item.complaint_reason
                tv_task_right.text = "重新申诉"
            } else {
                ll_reasion.visibility = View.VISIBLE
                tv_reasion.text = "发布者驳回原因:" + item.reject_reason
                tv_task_right.text = "申诉"
            }
        } else if (item.sign_status == 9) {
            tv_task_status.text = "已被退回"
            tv_task_left.visibility = View.VISIBLE
            tv_task_right.visibility = View.GONE
            tv_task_left.setBackgroundResource(R.drawable.bg_btn_task_1)
            tv_task_left.setTextColor(mContext.resources.getColor(R.color.color_99))
            tv_task_left.text = "删除"
            tv_task_right.text = ""
            ll_reasion.visibility = View.VISIBLE
            tv_reasion.text = "退回原因:" + item.sign_reason
        } else {
            tv_task_status.text = "已退回"
            tv_task_left.visibility = View.VISIBLE
            tv_task_right.visibility = View.GONE
            tv_task_left.setBackgroundResource(R.drawable.bg_btn_task_1)
            tv_task_left.setTextColor(mContext.resources.getColor(R.color.color_99))
            tv_task_left.text = "删除"
            tv_task_right.text = ""
            ll_reasion.visibility = View.VISIBLE
            tv_reasion.text = "退回原因:" + item.sign_reason

        }
        val recyclerView = helper.getView<RecyclerView>(R.id.recyclerView)
        // A new NineGridAdapter and layout manager are created on every bind, so the inner grid
        // always holds this item's images and never a recycled row's.
        val mAdapter = NineGridAdapter()
        // Vertical scrolling is turned off, so the grid does not scroll on its own and vertical
        // drags go to the outer list.
        recyclerView.layoutManager = object : GridLayoutManager(mContext, 3) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        mAdapter.bindToRecyclerView(recyclerView)
        mAdapter.setNewData(item.images)
        // The lambda captures this item's images, so the preview opens at the tapped index i
        // within the right list.
        mAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int ->
            seeImage(i, item.images)
        }
        helper.addOnClickListener(R.id.tv_task_button_left)
        helper.addOnClickListener(R.id.tv_task_button_right)
    }

    /**
     * 查看大图
     */
    private fun seeImage(position: Int, data: ArrayList<String>?) {
        // Opens the preview at position within data with the download button hidden; data!! throws
        // when the list is null.
        ImagePreview
                .getInstance()
                .setContext(mContext)
                .setIndex(position)
                .setImageList(data!!)
                .setShowDownButton(false)
                .start()
    }

}
