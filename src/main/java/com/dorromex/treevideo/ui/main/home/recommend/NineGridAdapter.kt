/*
 * Binds each image URL in a list to one cell of the small grid inside a recommend item. It loads
 * the image as a small preview through ImageLoader.
 */
package com.dorromex.treevideo.ui.main.home.recommend

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.utils.ImageLoader

class NineGridAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_dynamic_image) {

    override fun convert(helper: BaseViewHolder, item: String) {
        val firstImage = helper.getView<ImageView>(R.id.iv_dynamic)
        ImageLoader.loadDynamicSmailImage(mContext, firstImage, item)
    }
}
