/*
 * Bottom sheet with an enter action and a cancel action; enter dismisses the sheet and then calls
 * onEnter on the delegate, while cancel dismisses without any callback.
 */
package com.dorromex.treevideo.utils.xpopupdialog

import android.content.Context

import com.dorromex.treevideo.R
import com.lxj.xpopup.core.BottomPopupView
import kotlinx.android.synthetic.main.xpo_item_delete_to.view.*

class DeleteToDialog(context: Context,var select:String,var delegate: DeleteToDialogDelegate) : BottomPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.xpo_item_delete_to
    }

    override fun initPopupContent() {
        super.initPopupContent()
        tv_enter.setOnClickListener {
            dismiss()
            delegate.onEnter()
        }
        tv_cancel.setOnClickListener {
            dismiss()
        }
    }

    interface DeleteToDialogDelegate{
        fun onEnter()
    }
}
