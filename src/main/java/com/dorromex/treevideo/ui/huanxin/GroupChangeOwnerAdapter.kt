/*
 * Binds group members into rows for choosing a new group owner. Each row shows the member's avatar
 * and nickname, and taps on its change button go to the adapter's child-click listener instead of
 * the row click.
 */
package com.dorromex.treevideo.ui.huanxin

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.ui.huanxin.model.GroupModel
import com.dorromex.treevideo.utils.ImageLoader

class GroupChangeOwnerAdapter : BaseQuickAdapter<GroupModel.GroupMemberItem, BaseViewHolder>(R.layout.item_change_owner) {
    override fun convert(helper: BaseViewHolder, item: GroupModel.GroupMemberItem) {
        val imageView = helper.getView<ImageView>(R.id.iv_user_head)
        ImageLoader.loadHead(mContext, imageView, item.avatar)

        helper.setText(2131298301, item.nickname)
        helper.addOnClickListener(R.id.btn_change)
    }
}
