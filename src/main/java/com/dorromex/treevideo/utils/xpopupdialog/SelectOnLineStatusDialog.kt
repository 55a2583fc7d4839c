/*
 * A bottom sheet for picking one of three statuses takes the current one in select as a code
 * string and passes each tap on to a delegate. XPopup inflates the layout from getImplLayoutId
 * before it calls initPopupContent. That method binds the handlers, colours the chosen entry with
 * color_main and gives the other entries color_text.
 */
package com.dorromex.treevideo.utils.xpopupdialog

import android.content.Context

import com.dorromex.treevideo.R
import com.lxj.xpopup.core.BottomPopupView
import kotlinx.android.synthetic.main.xpo_item_select_online.view.*

class SelectOnLineStatusDialog(context: Context,var select:String,var delegate:SelectOnLineStatusDialogDelegate) : BottomPopupView(context) {
    // tv_online maps to onLine, tv_hide maps to onHide and tv_offline maps to offLine.
    interface SelectOnLineStatusDialogDelegate {
        fun onLine()
        fun onHide()
        fun offLine()
    }
    override fun initPopupContent() {
        super.initPopupContent()
        tv_online.setOnClickListener{
            // Dismissing first means the sheet closes on every tap, whatever the delegate does
            // afterwards.
            dismiss()
            delegate?.onLine()
        }

        tv_hide.setOnClickListener{
            dismiss()
            delegate?.onHide()
        }

        tv_offline.setOnClickListener{
            dismiss()
            delegate?.offLine()
        }

        // highlight the current selection; an empty selection highlights the first option
        if(select.length == 0){
            tv_online.setTextColor(context.resources.getColor(R.color.color_main))
            tv_hide.setTextColor(context.resources.getColor(R.color.color_text))
            tv_offline.setTextColor(context.resources.getColor(R.color.color_text))
        } else if (select == "1") {
            tv_online.setTextColor(context.resources.getColor(R.color.color_main))
            tv_hide.setTextColor(context.resources.getColor(R.color.color_text))
            tv_offline.setTextColor(context.resources.getColor(R.color.color_text))
        } else if (select == "2") {
            tv_online.setTextColor(context.resources.getColor(R.color.color_text))
            tv_hide.setTextColor(context.resources.getColor(R.color.color_main))
            tv_offline.setTextColor(context.resources.getColor(R.color.color_text))
        } else {
            tv_online.setTextColor(context.resources.getColor(R.color.color_text))
            tv_hide.setTextColor(context.resources.getColor(R.color.color_text))
            tv_offline.setTextColor(context.resources.getColor(R.color.color_main))
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.xpo_item_select_online
    }
}
