/*
 * A bottom sheet with three entries passes each tap on to a delegate and draws the entry matching
 * the current value in color_main. XPopup inflates the layout from getImplLayoutId and then calls
 * initPopupContent. That method wires the listeners and picks the highlight by comparing select
 * with the localized man and woman strings.
 */
package com.dorromex.treevideo.utils.xpopupdialog

import android.content.Context

import com.dorromex.treevideo.R
import com.lxj.xpopup.core.BottomPopupView
import kotlinx.android.synthetic.main.xpo_item_select_sex.view.*

class SelectSexDialog(context: Context,var select:String,var delegate:SelectSexDialogDelegate) : BottomPopupView(context) {
    // tv_man triggers onMan, tv_women triggers onWomen and tv_three triggers onCDTS.
    interface SelectSexDialogDelegate {
        fun onMan()
        fun onWomen()
        fun onCDTS()
    }
    override fun initPopupContent() {
        super.initPopupContent()
        tv_man.setOnClickListener{
            // The sheet is dismissed before the delegate call, so a single tap both closes it and
            // reports the choice.
            dismiss()
            delegate?.onMan()
        }
        tv_women.setOnClickListener {
            dismiss()
            delegate?.onWomen()
        }
        tv_three.setOnClickListener {
            dismiss()
            delegate?.onCDTS()
        }
        // highlight the current selection; an empty selection highlights the first option
        if(select.length == 0){
            tv_man.setTextColor(context.resources.getColor(R.color.color_main))
            tv_women.setTextColor(context.resources.getColor(R.color.color_text))
            tv_three.setTextColor(context.resources.getColor(R.color.color_text))
        } else if (select == resources.getString(R.string.man)) {
            tv_man.setTextColor(context.resources.getColor(R.color.color_main))
            tv_women.setTextColor(context.resources.getColor(R.color.color_text))
        } else if (select == resources.getString(R.string.woman)) {
            tv_women.setTextColor(context.resources.getColor(R.color.color_main))
            tv_man.setTextColor(context.resources.getColor(R.color.color_text))
            tv_three.setTextColor(context.resources.getColor(R.color.color_text))
        } else {
            tv_women.setTextColor(context.resources.getColor(R.color.color_text))
            tv_man.setTextColor(context.resources.getColor(R.color.color_text))
            tv_three.setTextColor(context.resources.getColor(R.color.color_main))
        }
    }

    // Supplies the content layout that BottomPopupView inflates, and its ids are what the
    // synthetic tv_ properties used above resolve to.
    override fun getImplLayoutId(): Int {
        return R.layout.xpo_item_select_sex
    }
}
