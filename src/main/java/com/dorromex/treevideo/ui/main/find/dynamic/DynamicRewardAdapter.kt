/*
 * Renders each GiftListBean as a cell showing its image, name and diamond price. A cell gets the
 * selected drawable when ischecked is true and a white background otherwise. The type field
 * chooses the label format for every cell.
 */
package com.dorromex.treevideo.ui.main.find.dynamic

import android.widget.ImageView
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.ui.main.mine.mygift.giftlist.GiftListBean
import com.dorromex.treevideo.utils.ImageLoader

class DynamicRewardAdapter : BaseQuickAdapter<GiftListBean, BaseViewHolder>(R.layout.item_dyna_gift) {
    /**
     * With 1, only the gift name is shown; any other value adds the count, so "Rose" with num 3
     * becomes "Rose(3)".
     */
    var type:Int = 1
    override fun convert(helper: BaseViewHolder, item: GiftListBean) {
        val ll_bg = helper.getView<LinearLayout>(R.id.ll_bg)
        if (item.ischecked){ //选中显示选中背景
            ll_bg.setBackgroundResource(R.drawable.bg_cornor5_ff8140)
        }else{//未选中显示白色背景
            ll_bg.setBackgroundColor(mContext.resources.getColor(R.color.white))
        }
        val image_gift = helper.getView<ImageView>(R.id.image_gift)
        ImageLoader.loadHead(mContext,image_gift,item.gift_img)
        if (type==1){
            helper.setText(R.id.tv_dongtai_giftname,item.gift_name)
        }else{
            helper.setText(R.id.tv_dongtai_giftname,item.gift_name+"("+item.num+")")
        }
        // Appending "" after toString() leaves the text unchanged.
        helper.setText(R.id.tv_diamond, item.diamond_price.toString()+"")
    }
}
