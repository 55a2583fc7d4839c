/*
 * Binds each GoodsBean into an item_vi_goods cell, showing its image, name, price, an optional
 * label, and ot_price struck through.
 */
package com.dorromex.treevideo.ui.main.home.goods

import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.utils.ImageLoader

class GoodsAdapter : BaseQuickAdapter<GoodsBean, BaseViewHolder>(R.layout.item_vi_goods) {

    override fun convert(helper: BaseViewHolder, item: GoodsBean) {
        ImageLoader.loadImage(mContext,helper.getView(R.id.iv_icon),item.pro_img)
        helper.setText(R.id.tv_nickname,item.pro_name)
        helper.setText(R.id.tv_price,"¥${item.price}")
        val tv_context=helper.getView<TextView>(R.id.tv_context)
        // The label view is hidden when the label is empty or null. Both branches set visibility
        // because recycled cells keep the previous item's state.
        if (TextUtils.isEmpty(item.label)){
            tv_context.visibility=View.GONE
        }else{
            tv_context.visibility=View.VISIBLE
            tv_context.text=item.label
        }
        val tv_vipPrice = helper.getView<TextView>(R.id.tv_vipPrice)
        tv_vipPrice.text = "¥${item.ot_price}"
        val paint = tv_vipPrice.paint
        // Assigning flags replaces all of the paint's other flags with the strike-through flag
        // alone.
        paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
    }

}
