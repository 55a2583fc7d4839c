/*
 * Binds each member row, showing the avatar, nickname and a checkbox icon chosen from ischecked,
 * and registers the avatar as a clickable child.
 */
package com.dorromex.treevideo.ui.huanxin.group.applymember

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.ui.huanxin.group.groupset.GroupMembersBean
import com.dorromex.treevideo.utils.ImageLoader

class ApplyMembersAdapter : BaseQuickAdapter<GroupMembersBean, BaseViewHolder>(R.layout.item_group_apply_members) {
    override fun convert(helper: BaseViewHolder, item: GroupMembersBean) {
        var iv_user_head = helper.getView<ImageView>(R.id.iv_user_head)
        var iv_checbox = helper.getView<ImageView>(R.id.iv_checbox);
        ImageLoader.loadHead(mContext, iv_user_head, item.avatar)
        helper.setText(R.id.tv_user_name, item.nickname)
        // The icon is derived only from ischecked, so toggling the flag and then notifying the
        // adapter is enough to update it.
        if (item.ischecked) {
            iv_checbox.setImageResource(R.mipmap.checkbox_s)
        } else {
            iv_checbox.setImageResource(R.mipmap.checkbox_n)
        }
        // This lets the activity's child-click listener receive avatar taps apart from whole-row
        // taps.
        helper.addOnClickListener(R.id.iv_user_head)
    }

}
