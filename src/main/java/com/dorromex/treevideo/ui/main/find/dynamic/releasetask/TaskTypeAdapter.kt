/*
 * Renders each TaskTypeBean as a labelled tag, choosing the border drawable and text colour from
 * the item's checked flag.
 */
package com.dorromex.treevideo.ui.main.find.dynamic.releasetask

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R

class TaskTypeAdapter : BaseQuickAdapter<TaskTypeBean, BaseViewHolder>(R.layout.item_task_type) {
    override fun convert(helper: BaseViewHolder, item: TaskTypeBean) {
        val tv = helper.getView<TextView>(R.id.tv_name)
        tv.text = item.name
        // Setting both the background and the colour in each branch makes sure a recycled row
        // never keeps the other state's style.
        if (item.checked) {
            tv.setBackgroundResource(R.drawable.bg_btn_border_4_s)
            tv.setTextColor(mContext.resources.getColor(R.color.color_5dc))
        } else {
            tv.setBackgroundResource(R.drawable.bg_btn_border_4_n)
            tv.setTextColor(mContext.resources.getColor(R.color.color_text))
        }
    }
}
