/*
 * Binds each NoticeBean to one row of the item_gift_ranking layout, showing sender and receiver
 * names and avatars, a gift line and the gift image. The two head containers are registered as
 * child-click targets, so taps on them go to the host's item-child click listener.
 */
package com.dorromex.treevideo.ui.main.find.trumpet.notice

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.ui.main.find.NoticeBean
import com.dorromex.treevideo.utils.ImageLoader

/**
 * 小喇叭公告适配器
 */

class NoticeAdapter : BaseQuickAdapter<NoticeBean, BaseViewHolder>(R.layout.item_gift_ranking) {
    override fun convert(helper: BaseViewHolder, item: NoticeBean) {
        helper.setText(R.id.iv_user_name,item.form_name)
        helper.setText(R.id.iv_my_name,item.to_name)
        // Gift text is built from name and count. For example, gift_name "rose" and gift_num 3
        // give 赠送rose×3.
        helper.setText(R.id.iv_girl_year, "赠送"+item.gift_name+"×"+item.gift_num)
        ImageLoader.loadHead(mContext,helper.getView<ImageView>(R.id.iv_user_head),item.form_avatar)
        helper.getView<ImageView>(R.id.image_from_level)
        ImageLoader.loadHead(mContext,helper.getView<ImageView>(R.id.iv_my_head),item.to_avatar)
        helper.getView<ImageView>(R.id.image_to_level)
        ImageLoader.loadHead(mContext,helper.getView<ImageView>(R.id.iv_gift),item.gift_img)
        helper.addOnClickListener(R.id.ll_rel_from_head)
        helper.addOnClickListener(R.id.ll_rel_my_head)
    }
}
