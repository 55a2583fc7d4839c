/*
 * Shows each HobbyBean as a chip in item_flowlayout_more. The item's isClicked flag picks both the
 * text color and the border drawable, so selected and unselected chips differ in color and
 * outline.
 */
package com.dorromex.treevideo.ui.main.home.nearby

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.ui.account.adduserinfo.HobbyBean

class OtherAdapter : BaseQuickAdapter<HobbyBean,BaseViewHolder>(R.layout.item_flowlayout_more) {

    override fun convert(helper: BaseViewHolder, item: HobbyBean) {
        helper.setText(R.id.tv_more_str, item.title)
        // Toggling isClicked only takes effect on screen after the adapter rebinds the item.
        helper.setTextColor(R.id.tv_more_str, mContext.resources.getColor(if (item.isClicked) R.color.color_main else R.color.color_text))
        helper.setBackgroundRes(R.id.tv_more_str, if (item.isClicked) R.drawable.bg_btn_border_color_main else R.drawable.bg_btn_border_ff999999)
    }
}
