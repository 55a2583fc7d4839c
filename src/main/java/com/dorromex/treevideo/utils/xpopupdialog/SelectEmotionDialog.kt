/*
 * A bottom sheet with three choices reports the tapped one to a delegate the caller supplies, and
 * colours the entry that matches the preselected text. XPopup inflates the layout named by
 * getImplLayoutId and then calls initPopupContent, which wires the click handlers and picks the
 * highlighted entry from select.
 */
package com.dorromex.treevideo.utils.xpopupdialog

import android.content.Context

import com.dorromex.treevideo.R
import com.lxj.xpopup.core.BottomPopupView
import kotlinx.android.synthetic.main.xpo_item_select_emotion.view.*

class SelectEmotionDialog(context: Context,
                          var select:String,
                          var delegate:SelectEmotionDialogDelegate) : BottomPopupView(context) {
    // tv_man calls onSecret, tv_women calls onSigle and tv_three calls onLove.
    interface SelectEmotionDialogDelegate {
        fun onSecret()
        fun onSigle()
        fun onLove()
    }
    // super runs first so the base popup is set up before the synthetic views of the inflated
    // layout are touched.
    override fun initPopupContent() {
        super.initPopupContent()
        tv_man.setOnClickListener{
            // The popup is dismissed before the delegate is told, so each tap closes the sheet and
            // then fires one callback.
            dismiss()
            delegate?.onSecret()
        }
        tv_women.setOnClickListener {
            dismiss()
            delegate?.onSigle()
        }
        tv_three.setOnClickListener {
            dismiss()
            delegate?.onLove()
        }
        // highlight the current selection; an empty selection highlights the first option
        if(select.length == 0){
            tv_man.setTextColor(context.resources.getColor(R.color.color_main))
            tv_women.setTextColor(context.resources.getColor(R.color.color_text))
            tv_three.setTextColor(context.resources.getColor(R.color.color_text))
        } else if (select == resources.getString(R.string.hint_sert)) {
            tv_man.setTextColor(context.resources.getColor(R.color.color_main))
            tv_women.setTextColor(context.resources.getColor(R.color.color_text))
        } else if (select == resources.getString(R.string.hint_sigle)) {
            tv_women.setTextColor(context.resources.getColor(R.color.color_main))
            tv_man.setTextColor(context.resources.getColor(R.color.color_text))
            tv_three.setTextColor(context.resources.getColor(R.color.color_text))
        } else {
            tv_women.setTextColor(context.resources.getColor(R.color.color_text))
            tv_man.setTextColor(context.resources.getColor(R.color.color_text))
            tv_three.setTextColor(context.resources.getColor(R.color.color_main))
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.xpo_item_select_emotion
    }
}
