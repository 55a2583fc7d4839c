/*
 * Formats one nested reply as HTML-colored text in tv_text. reply_type 1 shows the sender and
 * content; any other type names both the sender and the recipient.
 */
package com.dorromex.treevideo.ui.main.find.dynamic.details

import android.text.Html
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.ui.main.find.dynamic.CommentItemBean

class SDynamicDetailsCommentItemAdapter : BaseQuickAdapter<CommentItemBean, BaseViewHolder>(R.layout.item_only_text) {
    override fun convert(helper: BaseViewHolder?, item: CommentItemBean?) {
        val textView = helper?.getView<TextView>(R.id.tv_text)
        if (item != null && item.reply_type == 1) {
            val html = "<font color= '#385E91'>${item.from_name}</font> ：${item.content}"
            textView?.text = Html.fromHtml(html)
        }else {
            val html = "<font color= '#385E91'>${item?.from_name}</font> 回复 <font color= '#385E91'>${item?.to_name}</font> ：${item?.content}"
            textView?.text = Html.fromHtml(html)
        }
    }
}
