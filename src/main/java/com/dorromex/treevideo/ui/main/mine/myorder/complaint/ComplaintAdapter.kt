/*
 * Fills one item_mine_appo_fra row per ContentBean. The time block is hidden and the user block
 * shown, and the row gets the name, avatar, phone, a summary line and a money line. The right-hand
 * label, tv_right, depends on ss_status. Because BaseQuickAdapter reuses row views, each
 * visibility is set again on every bind, except in the ss_status cases noted below.
 */
package com.dorromex.treevideo.ui.main.mine.myorder.complaint

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.ui.main.mine.myorder.ContentBean
import com.dorromex.treevideo.utils.ImageLoader

class ComplaintAdapter : BaseQuickAdapter<ContentBean, BaseViewHolder>(R.layout.item_mine_appo_fra) {


    override fun convert(helper: BaseViewHolder, item: ContentBean) {
        var lluser = helper.getView<LinearLayout>(R.id.ll_user)
        var lltime = helper.getView<LinearLayout>(R.id.ll_time)
        lltime.visibility = View.GONE
        lluser.visibility = View.VISIBLE

        helper.setText(R.id.tv_name, item.nickname)
        var iv_head = helper.getView<ImageView>(R.id.iv_head)
        var tv_content = helper.getView<TextView>(R.id.tv_content)
        ImageLoader.loadHead(mContext, iv_head, item.avatar)
        // Builds the summary as address, industry and type joined by commas, skipping an empty
        // address or industry; for example, address "A", empty industry and type "T" give "A,T".
        var area = ""
        if (!TextUtils.isEmpty(item.address)) {
            area = item.address + ","
        }
        var job = ""
        if (!TextUtils.isEmpty(item.industry)) {
            job = item.industry + ","
        }
        tv_content.setText(area + job + item.type)
        helper.setText(R.id.tv_phone, item.mobile)

        // The money text is the pre_money2 string, then "¥", then item.money.
        helper.setText(R.id.tv_money, mContext.resources.getString(R.string.pre_money2) + "¥" + item.money)

        var tv_status = helper.getView<TextView>(R.id.tv_status)
        var tv_left = helper.getView<TextView>(R.id.tv_left)
        var tv_right = helper.getView<TextView>(R.id.tv_right)
        // tv_status is always hidden, and tv_left is never changed here.
        tv_status.visibility = View.GONE
        // Status 0 hides tv_right. Statuses 1 to 4 show it with their own string on a white
        // background, using color_ff3a text for 1 and color_text for 2 to 4. Any other value
        // leaves tv_right exactly as the previous bind of this view left it.
        if (item.ss_status == 0) {
            tv_right.visibility = View.GONE
        } else if (item.ss_status == 1) {
            tv_right.setText(mContext.resources.getString(R.string.shensu))
            tv_right.visibility = View.VISIBLE
            tv_right.setBackgroundColor(mContext.resources.getColor(R.color.white))
            tv_right.setTextColor(mContext.resources.getColor(R.color.color_ff3a))
        } else if (item.ss_status == 2) {
            tv_right.setText(mContext.resources.getString(R.string.appley_success))
            tv_right.visibility = View.VISIBLE
            tv_right.setBackgroundColor(mContext.resources.getColor(R.color.white))
            tv_right.setTextColor(mContext.resources.getColor(R.color.color_text))
        } else if (item.ss_status == 3) {
            tv_right.setText(mContext.resources.getString(R.string.appley_rejust))
            tv_right.visibility = View.VISIBLE
            tv_right.setBackgroundColor(mContext.resources.getColor(R.color.white))
            tv_right.setTextColor(mContext.resources.getColor(R.color.color_text))
        } else if (item.ss_status == 4) {
            tv_right.setText(mContext.resources.getString(R.string.appley_success_money))
            tv_right.visibility = View.VISIBLE
            tv_right.setBackgroundColor(mContext.resources.getColor(R.color.white))
            tv_right.setTextColor(mContext.resources.getColor(R.color.color_text))
        }


    }

}
