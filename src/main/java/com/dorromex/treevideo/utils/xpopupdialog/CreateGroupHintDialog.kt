/*
 * Centered hint popup that reuses the xpo_video_red_hint layout and fills in group-submit hint
 * text and an OK-and-back label; confirm closes it and reports through the nested delegate.
 */
package com.dorromex.treevideo.utils.xpopupdialog

import android.content.Context
import android.view.View

import com.dorromex.treevideo.R
import com.lxj.xpopup.core.CenterPopupView
import kotlinx.android.synthetic.main.xpo_video_red_hint.view.*

class CreateGroupHintDialog(context: Context,var delegate: CreateGroupHintDialogDelegate) : CenterPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.xpo_video_red_hint
    }

    override fun initPopupContent() {
        super.initPopupContent()
        image_close.visibility = View.GONE
        tv_content.text = resources.getString(R.string.grup_submit_hint)
        tv_confirm.text = resources.getString(R.string.release_ok_back)
        image_close.setOnClickListener {
            dismiss()
        }
        tv_confirm.setOnClickListener {
            // dismiss() is called before onConfirm, so the callback runs while this popup is
            // closing.
            dismiss()
            delegate.onConfirm()
        }
    }

    interface CreateGroupHintDialogDelegate {
        fun onConfirm()

    }
}
