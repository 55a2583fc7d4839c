/*
 * Binds each GiftProductBean into an item_realgift_list row, filling its image, name, sales count
 * and price text.
 */
package com.dorromex.treevideo.ui.main.find.dynamic.realgift

import android.annotation.SuppressLint
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.utils.ImageLoader

class IndicatorAdapter : BaseQuickAdapter<GiftProductBean, BaseViewHolder>(R.layout.item_realgift_list) {
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder?, item: GiftProductBean?) {
        // A null helper skips every binding step.
        val view = helper?.getView<ImageView>(R.id.img)
        ImageLoader.loadImage(mContext, view, item?.pro_img)
        helper?.setText(R.id.tv_name, item?.pro_name)
        helper?.setText(R.id.tv_sale, "销量" + item?.sales)
        helper?.setText(R.id.tv_price, "￥" + item?.price?:"")
        // Registers btn_select as a child-click target, so the fragment's item-child listener
        // receives taps along with the row position.
        helper?.addOnClickListener(R.id.btn_select)
    }
}
