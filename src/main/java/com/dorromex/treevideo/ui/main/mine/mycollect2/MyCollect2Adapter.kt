/*
 * Binds each video item to a grid cell. Every cell gets the item's image and its view count with a
 * "w" suffix. In edit mode, a check icon that reflects is_select replaces the view-count row.
 */
package com.dorromex.treevideo.ui.main.mine.mycollect2

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.ui.main.home.userdetail.UserVideoBean
import com.dorromex.treevideo.utils.ImageLoader

class MyCollect2Adapter : BaseQuickAdapter<UserVideoBean, BaseViewHolder>(R.layout.item_my_tree){

    override fun convert(helper: BaseViewHolder, item: UserVideoBean) {
        val iv = helper.getView<ImageView>(R.id.iv_tree)
        ImageLoader.loadImage(mContext, iv, item.dynamic_img)

        helper.setText(R.id.tv_view_num, "${item.view_num}w")

        if(item.is_edit){
            val ll = helper.getView<LinearLayout>(R.id.ll_view_num)
            val iv = helper.getView<ImageView>(R.id.iv_check)
            iv.visibility = View.VISIBLE
            ll.visibility = View.GONE

            // iv_check is registered for child clicks only in edit mode, which routes taps to the
            // activity's item-child click listener.
            helper.addOnClickListener(R.id.iv_check)
            if(item.is_select){
                iv.setImageResource(R.mipmap.pay_butt_selection)
            }else{
                iv.setImageResource(R.mipmap.pay_butt_empty)
            }
        }else{
            // Outside edit mode the check icon is hidden and the view count is shown again,
            // because a reused holder may still carry edit-mode visibility.
            val ll = helper.getView<LinearLayout>(R.id.ll_view_num)
            val iv = helper.getView<ImageView>(R.id.iv_check)
            iv.visibility = View.GONE
            ll.visibility = View.VISIBLE
        }
    }
}
