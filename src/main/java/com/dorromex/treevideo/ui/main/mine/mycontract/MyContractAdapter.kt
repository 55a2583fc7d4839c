/*
 * Binds each MyContractBean to an item_my_contract row: avatar, name, VIP badge, time, invitation
 * code, a request sentence, and action buttons chosen by the request status. Accept and reject
 * taps on pending rows go through BaseQuickAdapter's child click listener, so the hosting screen
 * decides how to handle them.
 */
package com.dorromex.treevideo.ui.main.mine.mycontract

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.utils.ImageLoader

class MyContractAdapter(): BaseQuickAdapter<MyContractBean, BaseViewHolder>(R.layout.item_my_contract) {
    override fun convert(helper: BaseViewHolder?, item: MyContractBean?) {
        ImageLoader.loadHead(mContext, helper?.getView(R.id.iv_head), item?.avatar)
        helper?.setText(R.id.tv_name, item?.nickname)
        val ivLevel = helper?.getView<ImageView>(R.id.iv_level)
        val level = item?.level
        // Levels 1 and 2 share the VIP icon, and 3 and 4 share the SVIP icon; level 0 hides the
        // badge, and any other value leaves it untouched.
        when (level) {
            0 -> ivLevel?.visibility = View.GONE
            1 -> {
                ivLevel?.visibility = View.VISIBLE
                ivLevel?.setImageResource(R.mipmap.vipcenter_ico_vip_v)
            }
            2 -> {
                ivLevel?.visibility = View.VISIBLE
                ivLevel?.setImageResource(R.mipmap.vipcenter_ico_vip_v)
            }
            3 -> {
                ivLevel?.visibility = View.VISIBLE
                ivLevel?.setImageResource(R.mipmap.vipcenter_ico_svip)
            }
            4 -> {
                ivLevel?.visibility = View.VISIBLE
                ivLevel?.setImageResource(R.mipmap.vipcenter_ico_svip)
            }
        }
        helper?.setText(R.id.tv_time, item?.add_time)
        helper?.setText(R.id.tv_id, "ID "+item?.invitation_code)
        // Reads as "<nickname> applies to bind the <contract_name> contract relationship with
        // you".
        helper?.setText(R.id.tv_text, item?.nickname+"申请与你绑定"+item?.contract_name+"契约关系")
        val tvLeft = helper?.getView<TextView>(R.id.tv_left)
        val viewCenter = helper?.getView<View>(R.id.view_center)
        val tvRight = helper?.getView<TextView>(R.id.tv_right)
        // Status 0 is a pending request that shows Reject and Agree; 1 shows only Agreed on the
        // right, 2 shows only Rejected on the left, and view_center is hidden in both.
        when (item?.status) {
            0 -> {
                tvLeft?.visibility = View.VISIBLE
                viewCenter?.visibility = View.VISIBLE
                tvRight?.visibility = View.VISIBLE
                tvLeft?.setText("拒绝")
                tvRight?.setText("同意")
                // Registering both child ids lets taps reach the adapter's item-child click
                // listener, where the host can tell which button and row was hit.
                helper?.addOnClickListener(R.id.tv_left)
                helper?.addOnClickListener(R.id.tv_right)
            }
            1 -> {
                tvLeft?.visibility = View.GONE
                viewCenter?.visibility = View.GONE
                tvRight?.visibility = View.VISIBLE
                tvRight?.setText("已同意")
                tvRight?.setOnClickListener(null)
            }
            2 -> {
                tvRight?.visibility = View.GONE
                viewCenter?.visibility = View.GONE
                tvLeft?.visibility = View.VISIBLE
                tvLeft?.setText("已拒绝")
                tvLeft?.setOnClickListener(null)
            }
        }
    }

}
