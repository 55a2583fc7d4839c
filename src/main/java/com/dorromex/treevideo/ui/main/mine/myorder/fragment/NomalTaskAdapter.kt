/*
 * Binds each ContentBean into one row of a BaseQuickAdapter list. For each row, convert fills the
 * user block with the nickname, avatar, phone and a composed description line, and it shows the
 * amount. It then picks the status label and the right-hand action button from order_status. For
 * some statuses it also reads the cancel, pl_status or ss_status fields. Taps on the right-hand
 * button go to whoever listens for child clicks on this adapter.
 */
package com.dorromex.treevideo.ui.main.mine.myorder.fragment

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

/**
 * Rows inflate item_mine_appo_fra. The adapter calls convert on every bind of a row, including a
 * recycled row being rebound, with the item at that position.
 */
class NomalTaskAdapter : BaseQuickAdapter<ContentBean, BaseViewHolder>(R.layout.item_mine_appo_fra) {
    override fun convert(helper: BaseViewHolder, item: ContentBean) {
        val llUser = helper.getView<LinearLayout>(R.id.ll_user)
        val llTime = helper.getView<LinearLayout>(R.id.ll_time)
        // The layout has both a time block and a user block. This adapter hides the time block and
        // shows the user block on every row.
        llTime.visibility=View.GONE
        llUser.visibility=View.VISIBLE
        helper.setText(R.id.tv_name, item.nickname)
        var ivHead = helper.getView<ImageView>(R.id.iv_head)
        var tvContent = helper.getView<TextView>(R.id.tv_content)
        ImageLoader.loadHead(mContext, ivHead, item.avatar)
        var address : String? = ""
        // Address and industry each get a trailing comma only when they are non-empty. So address
        // "A", empty industry and type "T" give "A,T", and when both are empty the line is just
        // the type.
        address = if(!TextUtils.isEmpty(item.address)) item.address+"," else ""
        var industry :String? = ""
        industry = if(!TextUtils.isEmpty(item.industry)) item.industry+"," else ""
        tvContent.text = address + industry + item.type
        helper.setText(R.id.tv_phone, item.mobile)
        // Despite its id, tv_time carries the amount: the pre_money2 prefix, a yuan sign, then the
        // money value, so money 50 gives the prefix followed by "¥50".
        helper.setText(R.id.tv_time,mContext.resources.getString(R.string.pre_money2)+"¥"+item.money)
        var tvStatus = helper.getView<TextView>(R.id.tv_status)
        var tvLeft = helper.getView<TextView>(R.id.tv_left)
        var tvRight = helper.getView<TextView>(R.id.tv_right)

        // Only order_status values 1 to 5 have branches. Any other value changes neither tv_status
        // nor tv_right, so those views keep whatever this row was last given.
        when(item.order_status){
            1->{
                tvStatus.setText(mContext.resources.getString(R.string.oready_order))
                tvStatus.setTextColor(mContext.resources.getColor(R.color.color_main))
                // The cancel_order button is shown only when the item's cancel flag is 1. Any
                // other value hides it.
                if(item.cancel==1){
                    tvRight.setText(mContext.resources.getString(R.string.cancle_order))
                    tvRight.visibility= View.VISIBLE
                    tvRight.setTextColor(mContext.resources.getColor(R.color.color_main))
                    tvRight.setBackgroundResource(R.drawable.bg_cornor18_ff8140)
                }else{
                    tvRight.visibility= View.GONE
                }
            }
            4->{
                tvStatus.setText(mContext.resources.getString(R.string.cancled))
                tvRight.setText("")
                tvRight.visibility= View.GONE
                tvStatus.setTextColor(mContext.resources.getColor(R.color.color_main))
            }
            3->{
                tvStatus.setTextColor(mContext.resources.getColor(R.color.color_hint))
                tvStatus.setText(mContext.resources.getString(R.string.oready_over))
                tvRight.visibility= View.VISIBLE
                tvStatus.setTextColor(mContext.resources.getColor(R.color.color_main))
                // A pl_status of 0 offers comment_now as an orange-bordered button. Any other
                // value shows order_commented in plain text colour on a white background.
                if(item.pl_status==0){
                    tvRight.setText(mContext.resources.getString(R.string.comment_now))
                    tvRight.setTextColor(mContext.resources.getColor(R.color.color_main))
                    tvRight.setBackgroundResource(R.drawable.bg_cornor18_ff8140)
                }else{
                    tvRight.setText(mContext.resources.getString(R.string.order_commented))
                    tvRight.setTextColor(mContext.resources.getColor(R.color.color_text))
                    tvRight.setBackgroundColor(mContext.resources.getColor(R.color.white))
                }
            }
            2->{
                // ss_status picks the sub-state. 0 offers the appley action, 1 puts shensu in both
                // the label and the button in red, 2 hides the button, and 3 shows oready_rejust
                // on white. Any other value leaves both views untouched.
                if(item.ss_status==0){
                    tvStatus.setText(mContext.resources.getString(R.string.servering))
                    tvRight.setText(mContext.resources.getString(R.string.appley))
                    tvRight.visibility= View.VISIBLE
                    tvStatus.setTextColor(mContext.resources.getColor(R.color.color_main))
                    tvRight.setTextColor(mContext.resources.getColor(R.color.color_main))
                    tvRight.setBackgroundResource(R.drawable.bg_cornor18_ff8140)
                }else if(item.ss_status==1){
                    tvStatus.setText(mContext.resources.getString(R.string.shensu))
                    tvRight.setText(mContext.resources.getString(R.string.shensu))
                    tvRight.visibility= View.VISIBLE
                    tvRight.setBackgroundColor(mContext.resources.getColor(R.color.white))
                    tvStatus.setTextColor(mContext.resources.getColor(R.color.color_ff3a))
                    tvRight.setTextColor(mContext.resources.getColor(R.color.color_ff3a))

                }else if(item.ss_status==2){
                    tvStatus.setText(mContext.resources.getString(R.string.servering))
                    tvRight.setText(mContext.resources.getString(R.string.oready_pass))
                    tvRight.visibility= View.GONE
                    tvStatus.setTextColor(mContext.resources.getColor(R.color.color_main))
                }else if(item.ss_status==3){
                    tvStatus.setText(mContext.resources.getString(R.string.servering))
                    tvRight.setText(mContext.resources.getString(R.string.oready_rejust))
                    tvRight.visibility= View.VISIBLE
                    tvRight.setBackgroundColor(mContext.resources.getColor(R.color.white))
                    tvStatus.setTextColor(mContext.resources.getColor(R.color.color_ff3a))
                    tvRight.setTextColor(mContext.resources.getColor(R.color.color_text))
                }
            }
            // Status 5 shows order_back_money and hides the button, the same way status 4 does.
            5->{
                tvStatus.setText(mContext.resources.getString(R.string.order_back_money))
                tvRight.setText("")
                tvRight.visibility= View.GONE
                tvStatus.setTextColor(mContext.resources.getColor(R.color.color_main))
            }
        }
        // Registers tv_right for child-click dispatch so the listener can act on whichever action
        // the row shows. What a tap does is decided outside this adapter.
        helper.addOnClickListener(R.id.tv_right)

    }
}
