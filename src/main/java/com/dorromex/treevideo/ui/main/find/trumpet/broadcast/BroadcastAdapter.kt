/*
 * Renders each broadcast as one row: an orange nickname prefix, then the content in a color picked
 * by type, then the add_time text.
 */
package com.dorromex.treevideo.ui.main.find.trumpet.broadcast

import android.text.Html

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R

class BroadcastAdapter : BaseQuickAdapter<BroadcastBean, BaseViewHolder>(R.layout.item_broadcast) {
    override fun convert(helper: BaseViewHolder?, item: BroadcastBean?) {
        // Only type 1 gets red content. Every other type goes to the gray branch, and so does a
        // null item, because its nickname and content are read with safe calls.
        if (item != null&&item.type==1) {
            helper?.setText(R.id.tv_content,
                Html.fromHtml("<font color='#FF8140'>" + item.nickname + "："
                        + "</font><font color='#FF3E3E'>" + item.content + "</font>"))
        }else{
            helper?.setText(R.id.tv_content,
                Html.fromHtml("<font color='#FF8140'>" + item?.nickname + "："
                        + "</font><font color='#333333'>" + item?.content + "</font>"))
        }

        helper?.setText(R.id.tv_time,item?.add_time)
    }

}
