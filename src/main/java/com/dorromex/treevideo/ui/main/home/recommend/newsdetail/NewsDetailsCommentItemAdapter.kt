/*
 * Renders each reply as one line of HTML: the sender's name in a blue font tag, a full-width
 * colon, then the reply text.
 */
package com.dorromex.treevideo.ui.main.home.recommend.newsdetail

import android.text.Html
import android.text.Spanned
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R

class NewsDetailsCommentItemAdapter : BaseQuickAdapter<NewsDetailCommentBean.NewsDetailCommentReplyItem, BaseViewHolder>(R.layout.item_only_text) {

    override fun convert(helper: BaseViewHolder?, item: NewsDetailCommentBean.NewsDetailCommentReplyItem?) {
        // With a null item, string concatenation puts the text "null" in place of the name and the
        // content.
        val spanned = Html.fromHtml("<font color= '#38B8FA'>" + item?.from_name + "</font> " + "：" + item?.content);
        helper?.getView<TextView>(R.id.tv_text)?.text = spanned
    }
}
