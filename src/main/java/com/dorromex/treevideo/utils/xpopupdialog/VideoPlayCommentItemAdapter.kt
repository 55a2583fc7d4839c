/*
 * Binds each comment bean into a single white text row, putting the sender name before the
 * content; reply_type decides which separator sits between them.
 */
package com.dorromex.treevideo.utils.xpopupdialog

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.ui.main.find.dynamic.CommentItemBean

class VideoPlayCommentItemAdapter :
    BaseQuickAdapter<CommentItemBean, BaseViewHolder>(R.layout.item_only_text) {
    override fun convert(helper: BaseViewHolder?, item: CommentItemBean?) {

        val textView = helper?.getView<TextView>(R.id.tv_text)
        // Only reply_type 1 uses the bare colon form; any other value, including a null item,
        // falls to the 回复 form, where a null name or content prints as "null".
        if (item?.reply_type == 1){
            textView?.text = "${item?.from_name}："+item?.content
            textView?.setTextColor(mContext.resources.getColor(R.color.white))
        }else{
            textView?.text = "${item?.from_name}回复："+item?.content
            textView?.setTextColor(mContext.resources.getColor(R.color.white))

        }

    }
}
