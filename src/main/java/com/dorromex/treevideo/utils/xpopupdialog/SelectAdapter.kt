/*
 * Binds RejestTypeBean rows to text views. The row whose name equals select gets the main colour,
 * and every other row, including one with a null item, gets the regular text colour.
 */
package com.dorromex.treevideo.utils.xpopupdialog

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.ui.main.mine.wallet.translate.RejestTypeBean

class SelectAdapter() : BaseQuickAdapter<RejestTypeBean, BaseViewHolder>(R.layout.xpo_item_select_sex_to_item) {

    /**
     * This is a plain field with no setter logic, so changing it recolours rows only when the
     * adapter binds them again.
     */
    var select: String = ""

    override fun convert(helper: BaseViewHolder?, item: RejestTypeBean?) {
        val textView = helper?.getView<TextView>(R.id.tv_select_item_name)
        textView?.text = item?.name
        if (select == item?.name) {
            textView?.setTextColor(mContext.resources.getColor(R.color.color_main))
        } else {
            textView?.setTextColor(mContext.resources.getColor(R.color.color_text))
        }
    }
}
