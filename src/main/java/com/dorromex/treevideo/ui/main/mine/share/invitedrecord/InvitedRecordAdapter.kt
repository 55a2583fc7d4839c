/*
 * Binds each points record to a row, putting its title, amount and time into their text views. The
 * amount's color depends on type: one color for 1 and another for any other value.
 */
package com.dorromex.treevideo.ui.main.mine.share.invitedrecord

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R

class InvitedRecordAdapter : BaseQuickAdapter<InvitedRecordBean, BaseViewHolder>(R.layout.item_invited_record) {
    override fun convert(helper: BaseViewHolder, item: InvitedRecordBean?) {
        // Items are expected to be non-null; a null item throws here.
        helper.setText(R.id.tv_nickname, item!!.title)
        val tv =helper.getView<TextView>(R.id.tv_points)
        if (item!!.type==1){
            tv.setTextColor(mContext.resources.getColor(R.color.color_24c))
        }else{
            tv.setTextColor(mContext.resources.getColor(R.color.color_ff3a))
        }
        tv.text = item!!.number
        helper!!.setText(R.id.tv_time, item!!.add_time)
    }
}
