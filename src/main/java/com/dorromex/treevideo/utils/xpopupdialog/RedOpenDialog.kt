/*
 * Shows a centred red-packet popup with the sender's avatar, name and message, styled by type.
 * Type 0 uses one background and button style with dark text and hides the extra hint. Any other
 * value uses the alternate set with white text and shows the hint. The close icon only dismisses,
 * while the open button dismisses and then notifies the delegate.
 */
package com.dorromex.treevideo.utils.xpopupdialog

import android.content.Context
import android.view.View

import com.dorromex.treevideo.R
import com.dorromex.treevideo.utils.ImageLoader
import com.lxj.xpopup.core.CenterPopupView
import kotlinx.android.synthetic.main.xpo_red_open.view.*

class RedOpenDialog(context: Context, var type: Int, var avatar: String, var nickname: String, var hint: String, var delegate: RedOpenDialogDelegate) : CenterPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.xpo_red_open
    }

    override fun initPopupContent() {
        super.initPopupContent()
        ImageLoader.loadHead(context, image_avatar, avatar)
        // The name is followed directly by the localized red-packet hint, with no separator added.
        tv_nickname.text = nickname + resources.getString(R.string.red_package_hint)
        tv_content.text = hint
        if (type == 0) {
            ll_content.setBackgroundResource(R.mipmap.pop_puthb_bg)
            tv_open.setBackgroundResource(R.drawable.bg_btn_red_open)
            tv_open.setTextColor(context.resources.getColor(R.color.color_text))
            tv_red_hint.visibility = View.GONE
        } else {
            ll_content.setBackgroundResource(R.mipmap.pop_yuyhb_bg)
            tv_open.setBackgroundResource(R.drawable.bg_btn_red_open_video)
            tv_open.setTextColor(context.resources.getColor(R.color.color_fff))
            tv_red_hint.visibility = View.VISIBLE
        }
        image_close.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })
        tv_open.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Dismiss comes before onConfirm, so the delegate runs while the popup is already
                // closing.
                dismiss()
                delegate.onConfirm()
            }
        })
    }


    interface RedOpenDialogDelegate {
        fun onConfirm()
    }
}
