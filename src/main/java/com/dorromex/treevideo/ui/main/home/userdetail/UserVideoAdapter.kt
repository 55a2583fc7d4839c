/*
 * Binds each UserVideoBean to an item_video_bean row, showing its view count as text and loading
 * its cover image through ImageLoader.
 */
package com.dorromex.treevideo.ui.main.home.userdetail

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.utils.ImageLoader

class UserVideoAdapter :
    BaseQuickAdapter<UserVideoBean, BaseViewHolder>(R.layout.item_video_bean) {
    override fun convert(helper: BaseViewHolder, item: UserVideoBean) {
        // view_num is converted to a String so that setText does not treat the Int as a string
        // resource id.
        helper.setText(R.id.tv_view_num, item.view_num.toString())
        ImageLoader.loadImage(
            mContext,
            helper.getView<ImageView>(R.id.imageView1),
            item.dynamic_img
        )

    }
}
