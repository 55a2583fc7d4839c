/*
 * Binds each HomeTopBean to an item_home_top row, loading bg_img into the image view and showing
 * title in the text view.
 */
package com.dorromex.treevideo.ui.main.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.utils.ImageLoader

class HomeTopAdapter() : BaseQuickAdapter<HomeTopBean, BaseViewHolder>(R.layout.item_home_top) {
    override fun convert(helper: BaseViewHolder, item: HomeTopBean) {
        ImageLoader.loadImage(mContext, helper.getView(R.id.iv_img), item.bg_img)
        helper.setText(R.id.tv_special, item.title)

    }
}
