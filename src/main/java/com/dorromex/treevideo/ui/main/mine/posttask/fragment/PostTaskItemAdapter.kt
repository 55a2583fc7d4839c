/*
 * Binds each RecommendBean into an item_post_task row: text fields, a status label, an optional
 * reason row, a three-column image grid with tap-to-preview, and two action buttons. The buttons'
 * visibility, labels and styles depend on status, and for statuses outside 0 to 6 also on
 * complaint_status. The adapter only registers the button taps as child clicks, so the host's
 * listener on this adapter decides what each label does.
 */
package com.dorromex.treevideo.ui.main.mine.posttask.fragment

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

class PostTaskItemAdapter() : BaseQuickAdapter<RecommendBean, BaseViewHolder>(R.layout.item_post_task) {

    override fun convert(helper: BaseViewHolder, item: RecommendBean) {
        helper.setText(R.id.tv_task_name, item!!.add_time)
        helper.setText(R.id.tv_task_money, item!!.type_name)
        helper.setText(R.id.tv_task_content, item.content)
        helper.setText(R.id.tv_task_time, item.task_time)
        val tv_task_button_right = helper.getView<TextView>(R.id.tv_task_button_right)
        val tv_task_button_left = helper.getView<TextView>(R.id.tv_task_button_left)
        val tv_task_status = helper.getView<TextView>(R.id.tv_task_status)
        val tv_reasion = helper.getView<TextView>(R.id.tv_reasion)
        val ll_reasion = helper.getView<LinearLayout>(R.id.ll_reasion)
        // Rows are reused for other items, so the reason row is hidden and the right button's
        // style is reset before the branches run; each branch then sets only what it changes.
        ll_reasion.visibility = View.GONE
        tv_task_button_right.setBackgroundResource(R.drawable.bg_btn_task_2)
        tv_task_button_right.setTextColor(mContext.resources.getColor(R.color.color_main))
        // Statuses 0, 1 and 5 all show cancel and edit with the same styling, and 5 also shows the
        // rejection reason row.
        if (item.status == 0) {
            tv_task_status.text = "待审核"
            tv_task_button_left.visibility = View.VISIBLE
            tv_task_button_right.visibility = View.VISIBLE
            tv_task_button_left.setBackgroundResource(R.drawable.bg_btn_task_1)
            tv_task_button_left.setTextColor(mContext.resources.getColor(R.color.color_99))
            tv_task_button_left.text = "取消订单"
            tv_task_button_right.text = "编辑"
        } else if (item.status == 1) {//待接单可以取消订单
            tv_task_status.text = "待接单"
            tv_task_button_left.visibility = View.VISIBLE
            tv_task_button_right.visibility = View.VISIBLE
            tv_task_button_left.setBackgroundResource(R.drawable.bg_btn_task_1)
            tv_task_button_left.setTextColor(mContext.resources.getColor(R.color.color_99))
            tv_task_button_left.text = "取消订单"
            tv_task_button_right.text = "编辑"
        } else if (item.status == 2) {//已接单
            tv_task_status.text = "已接单"
            tv_task_button_left.visibility = View.GONE
            tv_task_button_right.visibility = View.VISIBLE
            tv_task_button_left.text = ""
            tv_task_button_right.text = "退回"
        } else if (item.status == 3) {//待确认
            tv_task_status.text = "待确认"
            tv_task_button_left.visibility = View.VISIBLE
            tv_task_button_right.visibility = View.VISIBLE
            // Here the left button takes the main-colour style also used by the right button.
            tv_task_button_left.setBackgroundResource(R.drawable.bg_btn_task_2)
            tv_task_button_left.setTextColor(mContext.resources.getColor(R.color.color_main))
            tv_task_button_left.text = "驳回"
            tv_task_button_right.text = "确认完成"
        } else if (item.status == 4) {
            tv_task_status.text = "已完成"
            tv_task_button_left.visibility = View.VISIBLE
            tv_task_button_right.visibility = View.GONE
            tv_task_button_left.setBackgroundResource(R.drawable.bg_btn_task_1)
            tv_task_button_left.setTextColor(mContext.resources.getColor(R.color.color_99))
            tv_task_button_left.text = "删除"
            tv_task_button_right.text = ""
        } else if (item.status == 5) {
            tv_task_button_left.visibility = View.VISIBLE
            tv_task_button_right.visibility = View.VISIBLE
            tv_task_status.text = "审核驳回"
            ll_reasion.visibility = View.VISIBLE
            tv_reasion.setText("驳回原因:" + item.reject_reason)
            tv_task_button_left.setBackgroundResource(R.drawable.bg_btn_task_1)
            tv_task_button_left.setTextColor(mContext.resources.getColor(R.color.color_99))
            tv_task_button_left.text = "取消订单"
            tv_task_button_right.text = "编辑"
        } else if (item.status == 6) {
            tv_task_button_left.visibility = View.VISIBLE
            tv_task_button_right.visibility = View.GONE
            tv_task_status.text = "已取消"
            tv_task_button_left.setBackgroundResource(R.drawable.bg_btn_task_1)
            tv_task_button_left.setTextColor(mContext.resources.getColor(R.color.color_99))
            tv_task_button_left.text = "删除"
            tv_task_button_right.text = ""
        } else {
            tv_task_button_left.visibility = View.VISIBLE
            tv_task_button_right.visibility = View.VISIBLE
            tv_task_status.text = "失败"
            tv_task_button_left.setBackgroundResource(R.drawable.bg_btn_task_1)
            tv_task_button_left.setTextColor(mContext.resources.getColor(R.color.color_99))
            tv_task_button_left.text = "删除"
            // complaint_status 1 and 2 grey out the right button, while 3 and other values keep
            // the main-colour style reset at the top of convert.
            if (item.complaint_status == 1) {
                tv_task_button_right.text = "待处理"
                tv_task_button_right.setBackgroundResource(R.drawable.bg_btn_task_1)
                tv_task_button_right.setTextColor(mContext.resources.getColor(R.color.color_99))
            } else if (item.complaint_status == 2) {
                tv_task_button_right.text = "已完成"
                tv_task_button_right.setBackgroundResource(R.drawable.bg_btn_task_1)
                tv_task_button_right.setTextColor(mContext.resources.getColor(R.color.color_99))
            } else if (item.complaint_status == 3) {
                ll_reasion.visibility = View.VISIBLE
                tv_reasion.setText("平台驳回原因:" + item.complaint_reason)
                tv_task_button_right.text = "重新申诉"
            } else {
                tv_task_button_right.text = "申诉"

            }
        }

        // Each bind creates a new NineGridAdapter and grid layout manager, replacing whatever the
        // reused row held.
        var recyclerView = helper.getView<RecyclerView>(com.luck.picture.lib.R.id.recyclerView);
        var gradeImgsAdapter = NineGridAdapter()
        // Three columns, with vertical scrolling turned off so the grid does not scroll inside the
        // list row.
        recyclerView.setLayoutManager(object : GridLayoutManager(mContext, 3) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        })
        gradeImgsAdapter.bindToRecyclerView(recyclerView)
        gradeImgsAdapter.setNewData(item.images)
        // The tapped index i is the starting image of a preview of this item's image list.
        gradeImgsAdapter.setOnItemClickListener { adapter, view, i ->
            seeImage(i, item.images)

        }
        //左右按钮的点击交给外部处理
        helper.addOnClickListener(R.id.tv_task_button_left)
        // Registered as child clicks, so taps reach the host's item-child click listener along
        // with the row position.
        helper.addOnClickListener(R.id.tv_task_button_right)
    }

    /**
     * Opens a full-screen preview of the list starting at position, with the download button
     * hidden.
     */
    private fun seeImage(position: Int, data: ArrayList<String>?) {
        ImagePreview
                .getInstance()
                .setContext(mContext)
                // 设置从第几张开始看（索引从0开始）
                .setIndex(position)
                .setImageList(data!!)

                .setShowDownButton(false)

                .start() // 启动

    }
}
