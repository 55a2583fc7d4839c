/*
 * Binds each UserVideoBean to an item_my_tree row. The image comes from dynamic_img, and the row
 * shows either the view count or, in edit mode, a check icon that reflects is_select. Clicks on
 * the check icon are registered as child clicks, so whoever owns the adapter handles toggling the
 * selection.
 */
package com.dorromex.treevideo.ui.main.mine.mytree

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.ui.main.home.userdetail.UserVideoBean
import com.dorromex.treevideo.utils.ImageLoader

class MyTreeAdapter : BaseQuickAdapter<UserVideoBean, BaseViewHolder>(R.layout.item_my_tree) {

    override fun convert(helper: BaseViewHolder, item: UserVideoBean) {
        val iv_tree = helper.getView<ImageView>(R.id.iv_tree)
        ImageLoader.loadImage(mContext,iv_tree,item.dynamic_img)

        helper.setText(R.id.tv_view_num, "${item.view_num}w")

        // Both branches set both visibilities because row holders are reused. A holder last bound
        // in edit mode would otherwise keep showing its check icon.
        if (item.is_edit){
            val ll_view_num = helper.getView<LinearLayout>(R.id.ll_view_num)
            val iv_check = helper.getView<ImageView>(R.id.iv_check)
            iv_check?.visibility = View.VISIBLE
            ll_view_num?.visibility = View.GONE
            helper.addOnClickListener(R.id.iv_check)
            if (item.is_select){
                iv_check?.setImageResource(R.mipmap.pay_butt_selection)
            }else{
                iv_check?.setImageResource(R.mipmap.pay_butt_empty)
            }
        }else{
            val ll_view_num = helper.getView<LinearLayout>(R.id.ll_view_num)
            val iv_check = helper.getView<ImageView>(R.id.iv_check)
            iv_check?.visibility = View.GONE
            ll_view_num?.visibility = View.VISIBLE
        }
    }
}
