/*
 * Binds each ContentBean to an item_mine_appo_fra row. It shows the user block with avatar and
 * nickname, hides the time block, builds a location line, and fills in phone and price. The
 * order_status value chooses the text and color of tv_status and the label, colors and background
 * of tv_right. Within a status it also reads the cancel flag for status 1, ss_status for status 2
 * and pl_status for status 3. tv_right is registered as a child click target, so
 * TranslateOrderActivity can act on it by view id.
 */
package com.dorromex.treevideo.ui.main.mine.wallet.translateorder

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

class TranslateOrderAdapter : BaseQuickAdapter<ContentBean, BaseViewHolder>(R.layout.item_mine_appo_fra) {
    /**
     * Rows are recycled, so each branch below sets the text, colors and background it needs
     * instead of relying on defaults. A status or sub-status matched by no branch sets nothing
     * here, and the recycled view keeps its earlier values.
     */
    override fun convert(helper: BaseViewHolder, item: ContentBean) {
        val item_user = helper.getView<LinearLayout>(R.id.ll_user)
        val ll_time = helper.getView<LinearLayout>(R.id.ll_time)
        ll_time.visibility = View.GONE
        item_user.visibility = View.VISIBLE
        helper.setText(R.id.tv_nickname, item.nickname)
        val img_avatar = helper.getView<ImageView>(R.id.img_avatar)
        val tv_address_ = helper.getView<TextView>(R.id.tv_address_)
        ImageLoader.loadHead(mContext, img_avatar, item.avatar)
        // Address and industry each get a trailing comma only when non-empty. For address "A", an
        // empty industry and type "X", the line reads "A,X".
        val tv_address = if (!TextUtils.isEmpty(item.address)) item.address + "," else ""
        val tv_industry = if (!TextUtils.isEmpty(item.industry)) item.industry + "," else ""
        tv_address_.text = tv_address + tv_industry + item.type
        helper.setText(R.id.tv_order_phone, item.mobile)
        // The price is the pre_money2 string, then a yen sign, then money exactly as it is, with
        // no formatting.
        helper.setText(R.id.tv_monry, "" + mContext.resources.getString(R.string.pre_money2) + "¥" + item.money)
        val tv_status = helper.getView<TextView>(R.id.tv_status)
        val tv_left = helper.getView<TextView>(R.id.tv_left)
        val tv_right = helper.getView<TextView>(R.id.tv_right)

        when (item.order_status) {
            1 -> {
                tv_status.text = mContext.resources.getString(R.string.oready_order)
                tv_status.setTextColor(mContext.resources.getColor(R.color.color_main))
                // The cancel button appears only when cancel is 1. Otherwise it is hidden, so a
                // recycled row does not keep another order's button.
                if (item.cancel == 1) {
                    tv_right.text = mContext.resources.getString(R.string.cancle_order)
                    tv_right.visibility = View.VISIBLE
                    tv_right.setTextColor(mContext.resources.getColor(R.color.color_main))
                    tv_right.setBackgroundResource(R.drawable.bg_cornor18_ff8140)
                } else {
                    tv_right.visibility = View.GONE
                }
            }

            // Status 2 splits on ss_status values 0 to 3. Only 1 and 3 use the red color_ff3a for
            // the status text.
            2 -> if (item.ss_status == 0) {
                tv_status.text = mContext.resources.getString(R.string.servering)
                tv_right.text = mContext.resources.getString(R.string.appley)
                tv_right.visibility = View.GONE
                tv_status.setTextColor(mContext.resources.getColor(R.color.color_main))
                tv_right.setTextColor(mContext.resources.getColor(R.color.color_main))
                tv_right.setBackgroundResource(R.drawable.bg_cornor18_ff8140)
            } else if (item.ss_status == 1) {
                tv_status.text = mContext.resources.getString(R.string.shensu)
                tv_right.text = mContext.resources.getString(R.string.shensu)
                tv_right.visibility = View.VISIBLE
                // A plain white background replaces the rounded drawable set by other branches,
                // since this view may have been bound by one of them before.
                tv_right.setBackgroundColor(mContext.resources.getColor(R.color.white))
                tv_status.setTextColor(mContext.resources.getColor(R.color.color_ff3a))
                tv_right.setTextColor(mContext.resources.getColor(R.color.color_ff3a))
            } else if (item.ss_status == 2) {
                tv_status.text = mContext.resources.getString(R.string.servering)
                tv_right.text = mContext.resources.getString(R.string.oready_pass)
                tv_right.visibility = View.GONE
                tv_status.setTextColor(mContext.resources.getColor(R.color.color_main))
            } else if (item.ss_status == 3) {
                tv_status.text = mContext.resources.getString(R.string.servering)
                tv_right.text = mContext.resources.getString(R.string.oready_rejust)
                tv_right.visibility = View.VISIBLE
                tv_right.setBackgroundColor(mContext.resources.getColor(R.color.white))
                tv_status.setTextColor(mContext.resources.getColor(R.color.color_ff3a))
                tv_right.setTextColor(mContext.resources.getColor(R.color.color_text))
            }

            3 -> {
                tv_status.setTextColor(mContext.resources.getColor(R.color.color_hint))
                tv_status.text = mContext.resources.getString(R.string.oready_over)
                tv_right.visibility = View.VISIBLE
                tv_status.setTextColor(mContext.resources.getColor(R.color.color_main))
                // A pl_status of 0 shows the comment prompt in the main color on the rounded
                // drawable. Any other value shows the commented label on white.
                if (item.pl_status == 0) {
                    tv_right.text = mContext.resources.getString(R.string.comment_now)
                    tv_right.setTextColor(mContext.resources.getColor(R.color.color_main))
                    tv_right.setBackgroundResource(R.drawable.bg_cornor18_ff8140)
                } else {
                    tv_right.text = mContext.resources.getString(R.string.order_commented)
                    tv_right.setTextColor(mContext.resources.getColor(R.color.color_text))
                    tv_right.setBackgroundColor(mContext.resources.getColor(R.color.white))
                }
            }

            // Statuses 4 and 5 clear tv_right's text as well as hiding it.
            4 -> {
                tv_status.text = mContext.resources.getString(R.string.cancled)
                tv_right.text = ""
                tv_right.visibility = View.GONE
                tv_status.setTextColor(mContext.resources.getColor(R.color.color_main))
            }

            5 -> {
                tv_status.text = mContext.resources.getString(R.string.order_back_money)
                tv_right.text = ""
                tv_right.visibility = View.GONE
                tv_status.setTextColor(mContext.resources.getColor(R.color.color_main))
            }
        }

        tv_right.visibility = View.GONE
        // Registers tv_right with the adapter's child-click mechanism, which is what delivers taps
        // to the activity's setOnItemChildClickListener.
        helper.addOnClickListener(R.id.tv_right)
    }
}
