/*
 * Shows a centred result popup with a single confirm button. The button closes the popup and then
 * tells the delegate, so the caller's follow-up runs after the dismiss call has been made.
 */
package com.dorromex.treevideo.utils.xpopupdialog

import android.content.Context
import android.view.View

import com.dorromex.treevideo.R
import com.lxj.xpopup.core.CenterPopupView
import kotlinx.android.synthetic.main.xpo_release_coop_result.view.*

class ReleaseCoopResultDialog(context: Context, var delegate: ReleaseCoopResultDialogDelegate) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.xpo_release_coop_result
    }

    override fun initPopupContent() {
        super.initPopupContent()
        tv_confirm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
                delegate.onConfirm()
            }
        })
    }

    interface ReleaseCoopResultDialogDelegate {
        fun onConfirm()
    }


}
