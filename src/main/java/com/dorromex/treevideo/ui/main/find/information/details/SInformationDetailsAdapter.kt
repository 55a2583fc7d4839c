/*
 * Binds reward rows for a details list without reading any field of the RewardBean. Every bind
 * sets both visibilities, showing ll_good and hiding tv_layer, so recycled rows always end up in
 * the same state.
 */
package com.dorromex.treevideo.ui.main.find.information.details

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.ui.main.find.dynamic.RewardBean

class SInformationDetailsAdapter : BaseQuickAdapter<RewardBean, BaseViewHolder>(R.layout.item_sdynamic_details){
    override fun convert(helper: BaseViewHolder?, item: RewardBean?) {
        val good =  helper?.getView<LinearLayout>(R.id.ll_good)
        val layer =  helper?.getView<TextView>(R.id.tv_layer)
        good?.visibility = View.VISIBLE
        layer?.visibility = View.GONE
    }
}
