/*
 * Binds each ReleaseDynamicBean to one item_release_dynamic row, with an image and a delete
 * button. When type is 0, the row shows a fixed placeholder icon and hides the delete button. When
 * type is 1 or 2, the row loads item.value through ImageLoader and shows the delete button.
 */
package com.dorromex.treevideo.ui.main.find.dynamic.releasedynamic

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.utils.ImageLoader

class ReleaseDynamicAdapter : BaseQuickAdapter<ReleaseDynamicBean, BaseViewHolder>(R.layout.item_release_dynamic) {
    override fun convert(helper: BaseViewHolder?, item: ReleaseDynamicBean) {
        val iv_img = helper?.getView<ImageView>(R.id.iv_img)
        val iv_delete = helper?.getView<ImageView>(R.id.iv_delete)
        // isVip changes only the type-0 placeholder, which is a video icon for VIP items and a
        // picture icon otherwise; types 1 and 2 are handled the same in both branches.
        if (item.isVip){
            // A type other than 0, 1 or 2 sets nothing, so a recycled row keeps whatever image and
            // delete visibility it showed before.
            if (item.type==0){
                iv_img?.setImageResource(R.mipmap.dyna_publish_ico_video)
                iv_delete?.visibility = View.GONE
            }else if (item.type == 1){
                ImageLoader.loadImage(mContext,iv_img,item.value)
                iv_delete?.visibility = View.VISIBLE
            }else if (item.type==2){
                ImageLoader.loadImage(mContext,iv_img,item.value)
                iv_delete?.visibility = View.VISIBLE
            }
        }else{
            if (item.type==0){
                iv_img?.setImageResource(R.mipmap.dyna_publish_ico_pic)
                iv_delete?.visibility = View.GONE
            }else if (item.type == 1){
                ImageLoader.loadImage(mContext,iv_img,item.value)
                iv_delete?.visibility = View.VISIBLE
            }else if (item.type==2){
                ImageLoader.loadImage(mContext,iv_img,item.value)
                iv_delete?.visibility = View.VISIBLE
            }
        }
    }

}
