/*
 * Shows a centered popup whose title, body and confirm-button text come from the constructor, with
 * views bound in onCreate after the base class inflates the layout named by getImplLayoutId. The
 * cancel view only dismisses. The confirm view calls the delegate's onConfirm before dismissing,
 * so the callback runs while the popup is still showing.
 */
package com.dorromex.treevideo.utils.xpopupdialog

import android.content.Context

import com.dorromex.treevideo.R
import com.lxj.xpopup.core.CenterPopupView
import kotlinx.android.synthetic.main.item_custom_dialog.view.*

class XPConfirmDialog(context: Context,
                   var title: String,
                   var content: String,
                   var rightText: String,
                   var delegate: XPConfirmDialogDelegate)
    : CenterPopupView(context) {

    override fun getImplLayoutId(): Int =R.layout.item_custom_dialog


    override fun onCreate() {
        super.onCreate()

        tv_title.text=title
        tv_content.text=content
        tv_confirm.text=rightText

        tv_cancle.setOnClickListener {
            dismiss()
        }
        tv_confirm.setOnClickListener {
            delegate.onConfirm()
            dismiss()
        }
    }

    // The caller implements this, and it is invoked only from the confirm click.
    interface XPConfirmDialogDelegate{
        fun onConfirm()
    }
}
