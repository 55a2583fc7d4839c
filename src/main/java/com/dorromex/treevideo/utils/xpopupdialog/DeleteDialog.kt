/*
 * Centered delete-confirmation popup; the caller may supply the message, cancel only closes it,
 * and confirm closes it and then calls the delegate.
 */
package com.dorromex.treevideo.utils.xpopupdialog

import android.content.Context

import com.dorromex.treevideo.R
import com.lxj.xpopup.core.CenterPopupView
import kotlinx.android.synthetic.main.xpo_item_delete.view.*

class DeleteDialog(context: Context, var content: String?, var delegate: DeleteDialogDelegate) : CenterPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.xpo_item_delete
    }

    override fun initPopupContent() {
        super.initPopupContent()
        // A null content leaves whatever text the layout defines in tv_content.
        content?.let{
            tv_content.text = it
        }
        tv_cancle.setOnClickListener {
            dismiss()
        }
        tv_confirm.setOnClickListener {
            dismiss()
            delegate.onConfirm()
        }
    }

    interface DeleteDialogDelegate{
        fun onConfirm()
    }
}
