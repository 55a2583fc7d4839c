/*
 * Supplies one item_reply_user row for each ReplyBean in ReplyActivity's grid, which fills it
 * through setNewData and notifyDataSetChanged.
 */
package com.dorromex.treevideo.ui.main.find.reply

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R

class ReplyAdapter: BaseQuickAdapter<ReplyBean, BaseViewHolder>(R.layout.item_reply_user) {
    override fun convert(helper: BaseViewHolder?, item: ReplyBean?) {

    }
}
