/*
 * Bottom sheet of actions whose rows depend on the flags: when isMine is true only delete is
 * shown, otherwise report is shown and the no-like row follows isShowNolike. Each row dismisses
 * the sheet before calling its matching delegate method.
 */
package com.dorromex.treevideo.utils.xpopupdialog

import android.content.Context
import android.view.View

import com.dorromex.treevideo.R
import com.lxj.xpopup.core.BottomPopupView
import kotlinx.android.synthetic.main.xpo_item_more.view.*

class DynamicMoreDialog(context: Context,var isMine:Boolean,var isShowNolike:Boolean, var delegate: DynamicMoreDialogDelegate) : BottomPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.xpo_item_more
    }

    override fun initPopupContent() {
        super.initPopupContent()
        ll_report.setOnClickListener {
            dismiss()
            delegate.onReport()
        }
        ll_nolike.setOnClickListener {
            dismiss()
            delegate.onNoLike()
        }
        ll_delete.setOnClickListener {
            dismiss()
            delegate.onDelete()
        }

        // isShowNolike is ignored here, e.g. isMine=true with isShowNolike=true still hides
        // ll_nolike.
        if(isMine){
            ll_delete.visibility = View.VISIBLE
            ll_report.visibility = View.GONE
            ll_nolike.visibility = View.GONE
        }else{
            ll_delete.visibility = View.GONE
            ll_report.visibility = View.VISIBLE
            if(isShowNolike){
                ll_nolike.visibility = View.VISIBLE
            }else{
                ll_nolike.visibility = View.GONE
            }
        }
    }

    interface DynamicMoreDialogDelegate{
        fun onReport()

        fun onNoLike()

        fun onDelete()
    }
}
