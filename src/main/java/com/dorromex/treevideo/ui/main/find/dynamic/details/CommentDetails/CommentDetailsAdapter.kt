/*
 * Binds each reply to a row showing the avatar, nickname, reply time and text. When reply_type is
 * 1, the content is shown as plain text. For any other type, the sender's name, a reply label, the
 * recipient's name in a highlight colour and then the content are built as HTML and rendered with
 * Html.fromHtml. The avatar is registered as a clickable child, so the activity's child-click
 * listener receives it.
 */
package com.dorromex.treevideo.ui.main.find.dynamic.details.CommentDetails

import android.text.Html
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.ui.main.find.dynamic.CommentItemBean
import com.dorromex.treevideo.utils.ImageLoader

class CommentDetailsAdapter : BaseQuickAdapter<CommentItemBean, BaseViewHolder>(R.layout.item_sdynamic_details_comment2){
    override fun convert(helper: BaseViewHolder?, item: CommentItemBean?) {
        ImageLoader.loadHead(mContext,helper?.getView<ImageView>(R.id.iv_headicon),item?.from_avatar)
        helper?.setText(R.id.tv_nickname,item?.from_name)
        helper?.setText(R.id.tv_reply_date,item?.reply_time)
        var ctv:TextView?= helper?.getView<TextView>(R.id.ctv)

        if (item != null && item.reply_type==1) {
            ctv?.setText(item.content)
        } else {
            // For example, from_name "A", to_name "B" and content "hi" produce "A回复" followed by a
            // coloured "B" and " ：hi".
            val label =
                    "${item?.from_name}回复"+"<font color= '#FF8140'>${item?.to_name}</font> ：${item?.content}"
            val htmlDesc = Html.fromHtml(label);
            ctv?.text=htmlDesc
        }


        helper?.addOnClickListener(R.id.iv_headicon)

    }
}
