/*
 * Binds each MyTeamBean to one item_my_team row: the avatar through ImageLoader.loadHead, the
 * nickname, and add_time after a registration-time label; a null helper skips the call.
 */
package com.dorromex.treevideo.ui.main.mine.myinvitation.myteam

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.utils.ImageLoader

class MyTeamAdapter:BaseQuickAdapter<MyTeamBean,BaseViewHolder>(R.layout.item_my_team){
    override fun convert(helper: BaseViewHolder?, item: MyTeamBean?) {
        ImageLoader.loadHead(mContext,helper?.getView<ImageView>(R.id.civ_head),item?.avatar)
        helper?.setText(R.id.tv_nickname,item?.nickname)
        helper?.setText(R.id.tv_register_time,"注册时间："+item?.add_time)
    }
}
