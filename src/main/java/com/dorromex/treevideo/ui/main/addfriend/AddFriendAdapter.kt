/*
 * Binds one searched user per row of the add-friend list: avatar, name, counts, badges and a state
 * button. Each icon and the button have their visibility set explicitly on every bind, because
 * recycled rows keep whatever state the previous item left.
 */
package com.dorromex.treevideo.ui.main.addfriend

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.utils.ImageLoader

class AddFriendAdapter : BaseQuickAdapter<AddFriendBean,BaseViewHolder>(R.layout.item_add_contact) {
    override fun convert(helper: BaseViewHolder, item: AddFriendBean) {
        var ivAvatar =  helper.getView<ImageView>(R.id.iv_avatar)
        ImageLoader.loadHead(mContext,ivAvatar,item.avatar)
        helper.setText(R.id.tv_name,item.nickname)

        var ivLevel = helper.getView<ImageView>(R.id.iv_level)
        // Levels 1 and 2 share one icon and 3 and 4 share another, while 0 hides it. Any other
        // value leaves the icon as the row's previous binding left it.
        when(item.level){
            0->ivLevel.visibility=View.GONE
            1->{ivLevel.visibility=View.VISIBLE
                ivLevel.setImageResource(R.mipmap.vipcenter_ico_vip_v)}
            2->{ivLevel.visibility=View.VISIBLE
                ivLevel.setImageResource(R.mipmap.vipcenter_ico_vip_v)}
            3->{ivLevel.visibility=View.VISIBLE
                ivLevel.setImageResource(R.mipmap.vipcenter_ico_svip)}
            4->{ivLevel.visibility=View.VISIBLE
                ivLevel.setImageResource(R.mipmap.vipcenter_ico_svip)}
        }
        var ivZM =  helper.getView<ImageView>(R.id.iv_zm)
        // Only a value of exactly 1 shows the badge; any other number hides it.
        if(item.is_credit==1){
            ivZM.visibility=View.VISIBLE
        }else{
            ivZM.visibility=View.GONE
        }

        var ivSgin =  helper.getView<ImageView>(R.id.iv_sgin)
        if(item.is_contract==1){
            ivSgin.visibility=View.VISIBLE
        }else{
            ivSgin.visibility=View.GONE
        }

        // Converting to a string matters here, since the Int overload of setText takes a string
        // resource id, not a number to display.
        helper.setText(R.id.tv_count,item.recharge_amount.toString() + "")
        helper.setText(R.id.tv_rmb,item.charm_amount.toString() + "")

        var tvDelete = helper.getView<TextView>(R.id.tv_delete)
        // Reset to visible first, because the else branch below hides it and a recycled row would
        // otherwise stay hidden.
        tvDelete.visibility=View.VISIBLE
        when(item.friend_state){
            1->{//已添加
                tvDelete.text="已添加"
                tvDelete.setBackgroundResource(R.drawable.bg_button_un_e5)
            }
            2->{//已申请
                tvDelete.text="已申请"
                tvDelete.setBackgroundResource(R.drawable.bg_button_un_e5)

            }
            3->{//添加好友
                tvDelete.text="添加好友"
                tvDelete.setBackgroundResource(R.drawable.bg_button_nomal)
                // This registers tv_delete with the adapter's child-click callback so the hosting
                // screen can send the request. No other state does this here.
                helper.addOnClickListener(R.id.tv_delete)
            }
            4->{
                tvDelete.text="已拉黑"
                tvDelete.setBackgroundResource(R.drawable.bg_button_un_e5)
            }
            else->{
                // Unknown states, including 0, hide the button entirely.
                tvDelete.visibility=View.GONE
            }
        }

    }
}
