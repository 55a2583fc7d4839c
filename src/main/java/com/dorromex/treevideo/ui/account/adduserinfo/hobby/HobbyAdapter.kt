/*
 * Renders each HobbyBean as a grid cell with its title, styled by the isClicked flag. A selected
 * cell gets white text on bg_star_s, and any other cell gets color_99 text on bg_star_n.
 */
package com.dorromex.treevideo.ui.account.adduserinfo.hobby

import android.annotation.SuppressLint
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.ui.account.adduserinfo.HobbyBean

class HobbyAdapter : BaseQuickAdapter<HobbyBean, BaseViewHolder>(R.layout.item_hobby) {
    @SuppressLint("Range")
    override fun convert(helper: BaseViewHolder?, item: HobbyBean?) {
        val ll_bg = helper?.getView<LinearLayout>(R.id.ll_bg)
        val ll_text = helper?.getView<TextView>(R.id.ll_text)
        helper?.setText(R.id.ll_text, item?.title)
        // item!! throws if a null item is bound. Both branches set the text colour and the
        // background, so a recycled cell never keeps its previous look.
        if (item!!.isClicked) {
            ll_text?.setTextColor(mContext.resources.getColor(R.color.white))
            ll_bg?.setBackgroundResource(R.drawable.bg_star_s)
        } else {
            ll_text?.setTextColor(mContext.resources.getColor(R.color.color_99))
            ll_bg?.setBackgroundResource(R.drawable.bg_star_n)
        }
    }

}
