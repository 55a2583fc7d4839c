/*
 * Fills one item_invited_list row per invited user: the avatar is loaded through
 * ImageLoader.loadHead, and the nickname and add_time are shown as text.
 */
package com.dorromex.treevideo.ui.main.mine.share.invitelist

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.utils.ImageLoader

/**
 * 已邀请
 */
class InvitedListAdapter : BaseQuickAdapter<InvitedListBean, BaseViewHolder>(R.layout.item_invited_list) {
    /**
     * Called once for each visible row, with that row's bean.
     */
    override fun convert(helper: BaseViewHolder, item: InvitedListBean) {
        val iv_head = helper.getView<ImageView>(R.id.iv_head)
        ImageLoader.loadHead(mContext, iv_head, item.avatar)
        helper.setText(R.id.tv_name, item.nickname)
        helper.setText(R.id.tv_date, item.add_time)

    }

}
