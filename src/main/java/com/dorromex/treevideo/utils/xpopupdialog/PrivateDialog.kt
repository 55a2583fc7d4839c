/*
 * Builds a centred consent popup whose message links to the user agreement page, with two buttons
 * that report accept or reject to the delegate. Both buttons call the delegate before dismissing,
 * so the caller learns the choice as the popup closes.
 */
package com.dorromex.treevideo.utils.xpopupdialog

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View

import com.dorromex.treevideo.R
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.widget.webview.CustomWebViewActivity
import com.lxj.xpopup.core.CenterPopupView
import kotlinx.android.synthetic.main.xpo_private.view.*

import org.jetbrains.anko.startActivity

class PrivateDialog(context: Context, var delegate: PrivateDialogDelegate) : CenterPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.xpo_private
    }

    override fun initPopupContent() {
        super.initPopupContent()
        val ssb = SpannableStringBuilder()
        ssb.append("为了更好的保障您的权益，请您认真阅读《用户协议》和《隐私协议》的全部内容，同意并接受全部条款后开始使用我们的产品和服务。")
        // Range 18 to 31 (end exclusive) covers both bracketed agreement titles in the sentence
        // above. A tap on either title opens the same web page with the url and title extras.
        ssb.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                context.startActivity<CustomWebViewActivity>(
                        "url" to UrlUtils.getUserAgreement,
                        "title" to "用户协议和隐私条款")
            }
        }, 18, 31, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_num3.text = ssb
        ssb.setSpan(ForegroundColorSpan(Color.parseColor("#00acff")), 18, 31, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // LinkMovementMethod routes taps to the ClickableSpan; without it the titles would not
        // respond.
        tv_num3.movementMethod = LinkMovementMethod.getInstance()
        // The text is assigned again after the colour span is added, so the shown text carries
        // both spans.
        tv_num3.text = ssb
        tv_know.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                delegate.onKnow()
                dismiss()
            }
        })
        tv_reject.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                delegate.onCancle()
                dismiss()
            }
        })
    }


    interface PrivateDialogDelegate {

        fun onKnow()

        fun onCancle()
    }
}
