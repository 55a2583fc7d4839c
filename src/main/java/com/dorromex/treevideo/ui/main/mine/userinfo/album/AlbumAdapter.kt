/*
 * Binds album items into the grid. An add tile shows a fixed image, and a photo loads its URL and,
 * in delete mode, shows a check mark that reflects isChecked. The activity sets isDelete and
 * triggers the redraw.
 */
package com.dorromex.treevideo.ui.main.mine.userinfo.album

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.utils.ImageLoader
import com.makeramen.roundedimageview.RoundedImageView

class AlbumAdapter:BaseQuickAdapter<AlbumBean,BaseViewHolder>(R.layout.item_album) {
    var isDelete = false
    override fun convert(helper: BaseViewHolder, item: AlbumBean) {
        val imageView1 = helper.getView<RoundedImageView>(R.id.imageView1)
        val checked: ImageView? = helper.getView<ImageView>(R.id.image_checked)
        // Add tiles never show a check mark.
        if (item.isadd){
            checked?.visibility = View.GONE
            imageView1.setImageResource(R.mipmap.release_butt_addto_img)
        } else {
            ImageLoader.loadImage(mContext, imageView1, item.pic_url)
            // The check mark shows only in delete mode, selected for the photos marked there.
            checked?.visibility = if (isDelete) View.VISIBLE else View.GONE
            checked?.isSelected = item.isChecked
        }
        // Both views are registered so the activity's child click listener receives taps on
        // either.
        helper.addOnClickListener(R.id.image_checked)
        helper.addOnClickListener(R.id.imageView1)
    }

}
