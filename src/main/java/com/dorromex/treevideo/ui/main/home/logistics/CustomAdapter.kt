/*
 * Binds each CustomBean into the shared item_recommend row, with type, set from the screen's
 * cateid, choosing the layout. Types 1 to 3 show the news block and hide the coop block; type 4
 * hides the avatar and news block and fills the coop block with source and read count. Image,
 * title, content, counts and time are bound for every row whatever the type.
 */
package com.dorromex.treevideo.ui.main.home.logistics

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.utils.ImageLoader
import com.makeramen.roundedimageview.RoundedImageView

class CustomAdapter : BaseQuickAdapter<CustomBean, BaseViewHolder>(R.layout.item_recommend){
    var type = 1
    override fun convert(helper: BaseViewHolder, item: CustomBean) {
        val iv = helper.getView<RoundedImageView>(R.id.ll_image)
        val avatar = helper.getView<ImageView>(R.id.ll_avatar)
        val ll_news = helper.getView<LinearLayout>(R.id.ll_news)
        val ll_coop = helper.getView<LinearLayout>(R.id.ll_coop)
        if (type == 1){
            ll_news.visibility = View.VISIBLE
            ll_coop.visibility = View.GONE
        }else if (type == 2){
            ll_news.visibility = View.VISIBLE
            ll_coop.visibility = View.GONE
        }else if (type == 3){
            ll_news.visibility = View.VISIBLE
            ll_coop.visibility = View.GONE
        }else if (type == 4){
            // Only this branch changes avatar visibility; type is set once per screen, so every
            // row takes the same branch.
            avatar.visibility = View.GONE
            ll_news.visibility = View.GONE
            ll_coop.visibility = View.VISIBLE
            helper.setText(R.id.tv_coop_name,item.source)
            helper.setText(R.id.tv_coop_readnum,item.read_num)
        }

        ImageLoader.loadHead(mContext,avatar,item.image)
        ImageLoader.loadImage(mContext,iv,item.image)
        helper.setText(R.id.tv_task_name, item.title)
        helper.setText(R.id.tv_task_describe, item.content)
        // The counts are strings, so + joins them, e.g. "12 | 3".
        helper.setText(R.id.tv_reading_count, item.read_num+" | "+item.comments_num)
        helper.setText(R.id.tv_time, item.add_time)
    }

}
