/*
 * Binds one ContractBean into an item_contractlist row: avatar, nickname, a VIP badge chosen from
 * level, a contract badge from is_contract, and the amount, time and relation texts.
 */
package com.dorromex.treevideo.ui.main.mine.mycontract

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.utils.ImageLoader

import android.view.View

class ContractListAdapter : BaseQuickAdapter<ContractBean, BaseViewHolder>(R.layout.item_contractlist) {
    override fun convert(helper: BaseViewHolder, item: ContractBean) {
       var iv_head =  helper.getView<ImageView>(R.id.sdv_head_pic)
        ImageLoader.loadHead(mContext, iv_head,item.avatar)
        helper.setText(R.id.tv_nickname,item.nickname)
        val iv_vip = helper.getView<ImageView>(R.id.iv_vip)

        val vip_level = item.level
        // Levels 1 and 2 share one icon, levels 3 and 4 share another, and 0 hides the badge. Any
        // other value leaves the recycled view's visibility and image as the last bind left them.
        when (vip_level) {
            0 -> {
                iv_vip.visibility = View.GONE
            }
            1 -> {
                iv_vip.visibility = View.VISIBLE
                iv_vip.setImageResource(R.mipmap.vipcenter_ico_vip_v)
            }
            2 -> {
                iv_vip.visibility = View.VISIBLE
                iv_vip.setImageResource(R.mipmap.vipcenter_ico_vip_v)
            }
            3 -> {
                iv_vip.visibility = View.VISIBLE
                iv_vip.setImageResource(R.mipmap.vipcenter_ico_svip)
            }
            4 -> {
                iv_vip.visibility = View.VISIBLE
                iv_vip.setImageResource(R.mipmap.vipcenter_ico_svip)
            }
            else -> {
            }
        }
        val iv_hy = helper.getView<ImageView>(R.id.iv_hy)
        // Only the value 1 shows the badge; 0 or any other number hides it.
        if (item.is_contract == 1) {
            iv_hy.visibility = View.VISIBLE
        } else {
            iv_hy.visibility = View.GONE
        }

        // String templates print a null field as the text null instead of leaving the view empty.
        helper.setText(R.id.tv_recharge_amount,"${item.recharge_amount}")
        helper.setText(R.id.tv_charm_amount,"${item.charm_amount}")
        helper.setText(R.id.tv_add_time,"契约时间:${item.add_time}")
       helper.setText(R.id.tv_gx,"契约关系:${item.contract_name}")
    }
}
