/*
 * Fills each item_confirmorder_list row from one CartInfo, showing the product image, name and
 * price prefixed with ￥.
 */
package com.dorromex.treevideo.ui.main.find.dynamic.realgift.confirmorder

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.utils.ImageLoader

class ConfirmOrderAdapter : BaseQuickAdapter<ConfirmOrderBean.CartInfo, BaseViewHolder>(R.layout.item_confirmorder_list) {
    override fun convert(helper: BaseViewHolder?, item: ConfirmOrderBean.CartInfo?) {
        ImageLoader.loadImage(mContext,helper?.getView<ImageView>(R.id.iv_head_img),item?.pro_img)
        helper?.setText(R.id.tv_attentionnum,item?.pro_name)
        // A null item shows as "￥null".
        helper?.setText(R.id.tv_money,"￥${item?.price}")
    }
}
