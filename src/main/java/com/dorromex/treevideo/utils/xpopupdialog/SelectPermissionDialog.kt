/*
 * A bottom sheet with three rows takes the current choice in select as a code string.
 * initPopupContent runs once XPopup has inflated the layout from getImplLayoutId. It hooks each
 * row to a delegate method and colours the selected row.
 */
package com.dorromex.treevideo.utils.xpopupdialog

import android.content.Context

import com.dorromex.treevideo.R
import com.lxj.xpopup.core.BottomPopupView
import kotlinx.android.synthetic.main.xpo_item_select_permission.view.*

class SelectPermissionDialog(context: Context,var select:String,var delegate:SelectPermissionDialogDelegate) : BottomPopupView(context) {
    // tv_all calls onAllSee, tv_friend calls onFriendSee and tv_only_me calls onlyMe.
    interface SelectPermissionDialogDelegate {
        fun onAllSee()
        fun onFriendSee()
        fun onlyMe()
    }
    override fun initPopupContent() {
        super.initPopupContent()

        tv_all.setOnClickListener{
           // Each handler asks the sheet to close before it forwards the tap, so the delegate runs
           // after dismissal has been requested.
           dismiss()
            delegate?.onAllSee()
        }

        tv_friend.setOnClickListener{
            dismiss()
            delegate?.onFriendSee()
        }

        tv_only_me.setOnClickListener{
           dismiss()
            delegate?.onlyMe()
        }

        // highlight the current selection; an empty selection highlights the first option
        if(select.length == 0){
            tv_all.setTextColor(context.resources.getColor(R.color.color_main))
            tv_friend.setTextColor(context.resources.getColor(R.color.color_text))
            tv_only_me.setTextColor(context.resources.getColor(R.color.color_text))
        } else if (select == "1") {
            tv_all.setTextColor(context.resources.getColor(R.color.color_main))
            tv_friend.setTextColor(context.resources.getColor(R.color.color_text))
            tv_only_me.setTextColor(context.resources.getColor(R.color.color_text))
        } else if (select == "2") {
            tv_all.setTextColor(context.resources.getColor(R.color.color_text))
            tv_friend.setTextColor(context.resources.getColor(R.color.color_main))
            tv_only_me.setTextColor(context.resources.getColor(R.color.color_text))
        } else {
            tv_all.setTextColor(context.resources.getColor(R.color.color_text))
            tv_friend.setTextColor(context.resources.getColor(R.color.color_text))
            tv_only_me.setTextColor(context.resources.getColor(R.color.color_main))
        }



    }

    override fun getImplLayoutId(): Int {
        return R.layout.xpo_item_select_permission
    }
}
