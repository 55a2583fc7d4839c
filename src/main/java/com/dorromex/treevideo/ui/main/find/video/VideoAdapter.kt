/*
 * Binds each VideoBean to one item_video_list row: the cover image is loaded from dynamic_img
 * through ImageLoader, the title comes from dynamic_content, and the play and like counts are
 * joined with their string resources.
 */
package com.dorromex.treevideo.ui.main.find.video

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.utils.ImageLoader

class VideoAdapter : BaseQuickAdapter<VideoBean, BaseViewHolder>(R.layout.item_video_list) {


    override fun convert(helper: BaseViewHolder, item: VideoBean) {
        //封面图片
        var url = item.dynamic_img
        ImageLoader.loadImage(mContext, helper.getView<ImageView>(R.id.image_thumb), url)
        helper.setText(R.id.tv_title, item.dynamic_content)
        // The play label comes before the number, so a view_num of 120 shows as the play text
        // followed by 120.
        helper.setText(R.id.tv_video_num, mContext.getString(R.string.play) + item.view_num.toString())
        // The like label comes after the number, the reverse of the play count.
        helper.setText(R.id.tv_circle_name, item.like_num.toString() + mContext.getString(R.string.like))

    }

}
