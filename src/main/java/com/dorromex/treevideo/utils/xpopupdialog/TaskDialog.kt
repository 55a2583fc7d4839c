/*
 * Centered confirm/cancel popup. Each button dismisses the popup first and then reports to the
 * delegate through onCancle or onConfirm, so the callback runs after the dismissal has been
 * requested.
 */
package com.dorromex.treevideo.utils.xpopupdialog

import android.content.Context
import android.view.View

import com.dorromex.treevideo.R
import com.lxj.xpopup.core.CenterPopupView
import kotlinx.android.synthetic.main.xpo_item_task.view.*

class TaskDialog(context: Context, content: String?, delegate: DeleteDialogDelegate):CenterPopupView(context){
    interface DeleteDialogDelegate {
        fun onConfirm()
        fun onCancle()
    }
    // Non-null and read when a button is clicked, so every tap on either button reaches a
    // delegate.
    var delegate = delegate
    var content = content
    override fun getImplLayoutId(): Int =R.layout.xpo_item_task

    override fun initPopupContent() {
        super.initPopupContent()
        // The order here is the reverse of ShareDialog, where the delegate runs before dismiss.
        tv_cancle.setOnClickListener(object : View.OnClickListener{
                  override fun onClick(view:View){
                                   dismiss()
                                   delegate.onCancle()
                              }
          }

         )
        tv_confirm.setOnClickListener(object : View.OnClickListener{
                  override fun onClick(view:View){
                                   dismiss()
                                   delegate.onConfirm()
                              }
          }

         )
    }

}
