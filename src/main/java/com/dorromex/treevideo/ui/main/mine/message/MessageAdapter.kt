/*
 * Binds each MessageBean to an item_message row: the avatar is loaded through
 * ImageLoader.loadHead, and noti_conent and add_time fill the name and time fields.
 */
package com.dorromex.treevideo.ui.main.mine.message

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.utils.ImageLoader

class MessageAdapter : BaseQuickAdapter<MessageBean, BaseViewHolder>(R.layout.item_message) {
    override fun convert(helper: BaseViewHolder, item: MessageBean) {

        val avatar = helper.getView<ImageView>(R.id.iv_head)
        ImageLoader.loadHead(mContext, avatar, item.avatar)
        helper.setText(R.id.tv_name, item.noti_conent)
        helper.setText(R.id.tv_time, item.add_time)

    }
}
