/*
 * Shows a centered popup telling the user they lack enough fans to publish a task. Cancel only
 * dismisses, while confirm calls the delegate before dismissing.
 */
package com.dorromex.treevideo.utils.xpopupdialog

import android.content.Context

import com.dorromex.treevideo.MyApplication
import com.dorromex.treevideo.R
import com.lxj.xpopup.core.CenterPopupView
import kotlinx.android.synthetic.main.item_less_fans_dialog.view.*

class XPLessFansDialog(context: Context,
                       var delegate: XPConfirmDialogDelegate)
    : CenterPopupView(context) {
    override fun getImplLayoutId(): Int =R.layout.item_less_fans_dialog


    override fun onCreate() {
        super.onCreate()

        // The threshold is read from the application's systemParamsBean each time the popup is
        // created, so a later change only appears on the next creation.
        tv_content.text= "您的粉丝数量不足" + MyApplication.getInstance().systemParamsBean.fans_num + "，暂时不能发布任务"

        tv_cancle.setOnClickListener {
            dismiss()
        }
        tv_confirm.setOnClickListener {
            delegate.onConfirm()
            dismiss()
        }
    }

    // This interface is separate from the one in XPConfirmDialog, so a listener for one does not
    // satisfy the other.
    interface XPConfirmDialogDelegate{
        fun onConfirm()
    }
}
