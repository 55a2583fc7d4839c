/*
 * Binds GroupMembersBean items to member tiles. Entries flagged isadd get an add-member icon; all
 * others get a loaded avatar, the nickname and an owner badge when group_owner is set.
 */
package com.dorromex.treevideo.ui.huanxin.group.groupset

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.utils.ImageLoader

class GroupMembersAdapter : BaseQuickAdapter<GroupMembersBean, BaseViewHolder>(R.layout.item_group_set_member) {
    override fun convert(helper: BaseViewHolder, item: GroupMembersBean) {
        val image = helper.getView<ImageView>(R.id.iv_img)
        val tvGroupOwner = helper.getView<TextView>(R.id.tv_group_owner)

        // Rows are reused, so the name is made visible again before each bind, and the add tile
        // then hides it.
        helper.setVisible(R.id.tv_member_name, true)
        if (item.isadd) {
            image?.setImageResource(R.mipmap.emchat_group_add_member)
            tvGroupOwner.visibility = View.GONE
            helper.setGone(R.id.tv_member_name, false)
        } else {
            ImageLoader.loadHead(mContext, image, item.avatar)
            helper.setText(R.id.tv_member_name, item.nickname)
            if (item.group_owner){
                tvGroupOwner.visibility = View.VISIBLE
            }else{
                tvGroupOwner.visibility = View.GONE
            }
        }
        // Makes the image a child click target, so taps on either kind of tile reach the adapter's
        // item-child click listener.
        helper.addOnClickListener(R.id.iv_img)

    }

}
