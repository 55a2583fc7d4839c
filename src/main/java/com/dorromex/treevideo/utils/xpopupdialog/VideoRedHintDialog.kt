/*
 * Centered popup over a fixed layout with a close icon and a confirm button; both dismiss it, and
 * only confirm then notifies the delegate.
 */
package com.dorromex.treevideo.utils.xpopupdialog

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.dorromex.treevideo.R
import com.lxj.xpopup.core.CenterPopupView

class VideoRedHintDialog(
    context: Context,var delegate:VideoRedHintDialogDelegate
) : CenterPopupView(context) {
    interface VideoRedHintDialogDelegate{
        fun onConfirm()
    }
    override fun getImplLayoutId(): Int {
        return R.layout.xpo_video_red_hint
    }
    override fun initPopupContent() {
        super.initPopupContent()
        findViewById<ImageView>(R.id.image_close).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
          // The dismiss is requested before onConfirm runs, so the callback cannot keep the popup
          // open.
          dismiss()
            delegate.onConfirm()
        }
    }
}
