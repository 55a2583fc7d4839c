/*
 * Fills each item_medal row by finding its imageView and passing that row's string, with the
 * adapter's mContext, to ImageLoader.loadImage. Items are plain strings.
 */
package com.dorromex.treevideo.ui.main.home.userdetail

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.utils.ImageLoader

class MedalAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_medal) {

    override fun convert(helper: BaseViewHolder?, item: String) {
        val imageView = helper?.getView<ImageView>(R.id.imageView)
        ImageLoader.loadImage(mContext, imageView,item)
    }
}
