/*
 * Shows a centred popup with two contact lines, each a localized label, a full-width colon and the
 * wx or phone value from the constructor. It also has one button that only closes it. A null value
 * is rendered as the text null by the string template.
 */
package com.dorromex.treevideo.utils.xpopupdialog

import android.content.Context
import android.view.View

import com.dorromex.treevideo.R
import com.lxj.xpopup.core.CenterPopupView
import kotlinx.android.synthetic.main.xpo_item_all_hint.view.*

class OnlineAllHintDialog(context: Context, var wx: String?, var phone: String?, var delegate: OnlineAllHintDialogDelegate) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.xpo_item_all_hint
    }

    // Runs the base setup first, then fills the inflated views.
    override fun initPopupContent() {
        super.initPopupContent()
        tv_wx.text = "${context.resources.getString(R.string.wx_hint)}：${wx}"
        tv_phone.text = "${context.resources.getString(R.string.tel_hint)}：${phone}"
        tv_knows.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })
    }

    interface OnlineAllHintDialogDelegate {
        fun onConfirm()
    }
}
