/*
 * Binds each GiftListBean to a grid cell: the name with its count in brackets (e.g. "Rose" and 3
 * give "Rose(3)"), the diamond amount as text, and the gift image via ImageLoader.
 */
package com.dorromex.treevideo.ui.main.home.userdetail.giftlist

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.utils.ImageLoader

class GiftListAdapter : BaseQuickAdapter<GiftListBean, BaseViewHolder>(R.layout.item_gift_list_user_detail){
    override fun convert(helper: BaseViewHolder?, item: GiftListBean?) {
        helper?.setText(R.id.tv_gift_name,item?.gift_name +"(" + item?.gift_num +")")
        helper?.setText(R.id.tv_diamond,item?.diamond_amount.toString() +"")
        ImageLoader.loadImage(mContext,helper?.getView<ImageView>(R.id.image_gift),item?.gift_img)
    }
}
