/*
 * Binds one nearby user per row: avatar, nickname, signature, distance, a membership badge, credit
 * and contract icons, and two amount counters. Rows are reused, so the visibility of each icon is
 * set both ways on every bind.
 */
package com.dorromex.treevideo.ui.main.home.nearby

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.utils.ImageLoader

class NearbyAdapter : BaseQuickAdapter<NearbyBean, BaseViewHolder>(R.layout.item_nearby) {
    override fun convert(helper: BaseViewHolder, item: NearbyBean) {
        val ivAvatar = helper.getView<ImageView>(R.id.iv_avatar)
        ImageLoader.loadHead(mContext, ivAvatar, item.avatar)
        helper.setText(R.id.tv_nickname, item.nickname)
        helper.setText(R.id.tv_des, item.signature)
        val imageView = helper.getView<ImageView>(R.id.iv_level)
        val level = item.level
        // Level 0 hides the badge, 1 and 2 show the vip_v icon, and 3 and 4 show the svip icon.
        // Any other value matches no branch and leaves the badge as the reused row last had it.
        when (level) {
            0 -> imageView.visibility = View.GONE
            1 -> {
                imageView.visibility = View.VISIBLE
                imageView.setImageResource(R.mipmap.vipcenter_ico_vip_v)
            }
            2 -> {
                imageView.visibility = View.VISIBLE
                imageView.setImageResource(R.mipmap.vipcenter_ico_vip_v)
            }
            3 -> {
                imageView.visibility = View.VISIBLE
                imageView.setImageResource(R.mipmap.vipcenter_ico_svip)
            }
            4 -> {
                imageView.visibility = View.VISIBLE
                imageView.setImageResource(R.mipmap.vipcenter_ico_svip)
            }
        }
        helper.setText(R.id.tv_distance, item.distance)
        val imageCredit = helper.getView<ImageView>(R.id.iv_credit)
        // The credit and contract icons show only for exactly 1; 0 or any other value hides them.
        if (item.is_credit == 1) {
            imageCredit.visibility = View.VISIBLE
        } else {
            imageCredit.visibility = View.GONE
        }
        val imageContract = helper.getView<ImageView>(R.id.iv_contract)
        if (item.is_contract == 1) {
            imageContract.visibility = View.VISIBLE
        } else {
            imageContract.visibility = View.GONE
        }

        // The amounts are turned into strings first, because setText with an Int looks the number
        // up as a string resource. For example, a recharge_amount of 25 is shown as "25".
        helper.setText(R.id.tv_give_wealth,(""+item.recharge_amount))
        helper.setText(R.id.tv_fortune, (""+item.charm_amount))
    }
}
