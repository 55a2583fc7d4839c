/*
 * Centered popup that asks for one line of text, optionally filled in beforehand, and passes it to
 * the delegate only when the field is not empty.
 */
package com.dorromex.treevideo.utils.xpopupdialog

import android.content.Context

import com.dorromex.treevideo.R
import com.dorromex.treevideo.utils.utilcode.ToastUtils
import com.lxj.xpopup.core.CenterPopupView
import kotlinx.android.synthetic.main.xpo_item_input.view.*

class InputDialog(context: Context, var title: String?, var content: String?, var delegate: InputDialogDelegate) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.xpo_item_input
    }

    override fun initPopupContent() {
        super.initPopupContent()
        // A null title keeps whatever text the layout gives tv_title.
        if (title != null) {
            tv_title.text = title
        }
        // Content equal to "自定义" leaves the field blank; any other value is used as the starting
        // text.
        if (content != "自定义") {
            ed_conent.setText(content)
        }
        tv_cancle.setOnClickListener {
            dismiss()
        }
        tv_confirm.setOnClickListener {
            // Empty input shows a toast and leaves the popup open; otherwise the popup closes
            // first and then passes on the text.
            if (ed_conent.text.isEmpty()) {
                ToastUtils.showShort("请输入职业")
                return@setOnClickListener
            } else {
                dismiss()
                delegate.onConfirm(ed_conent.text.toString())
            }

        }


    }

    interface InputDialogDelegate {
        fun onConfirm(content: String)
    }


}
