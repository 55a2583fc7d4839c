/*
 * Binds RewardBean rows to item_sdynamic_details by showing the rev list and hiding tv_no_data. No
 * field of the reward is read, so every bound row looks the same.
 */
package com.dorromex.treevideo.ui.main.find.dynamic.details

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.ui.main.find.dynamic.RewardBean

class SDynamicDetailsAdapter : BaseQuickAdapter<RewardBean, BaseViewHolder>(R.layout.item_sdynamic_details){
    override fun convert(helper: BaseViewHolder?, item: RewardBean?) {
        val rev = helper?.getView<LinearLayout>(R.id.rev)
        val tv_no_data = helper?.getView<TextView>(R.id.tv_no_data)
        rev?.visibility = View.VISIBLE
        tv_no_data?.visibility = View.GONE
    }
}
