/*
 * Binds each ReadDetailBean.RedTakeList entry to an item_red_take row, showing avatar, nickname,
 * time and amount.
 */
package com.dorromex.treevideo.ui.huanxin.red.reddetail

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.utils.ImageLoader

class RedTakeAdapter : BaseQuickAdapter<ReadDetailBean.RedTakeList,BaseViewHolder>(R.layout.item_red_take){
    override fun convert(helper: BaseViewHolder, item: ReadDetailBean.RedTakeList) {
        // The avatar goes through ImageLoader.loadHead rather than a plain text setter.
        ImageLoader.loadHead(mContext,helper.getView<ImageView>(R.id.icon),item.avatar)
        helper.setText(R.id.name,item.nickname)
        helper.setText(R.id.time,item.add_time)
        val text = item.gift_money
        // The currency word comes from the yuan string resource, so it follows the app's locale.
        helper.setText(R.id.redPrice,"${text}${mContext.resources.getString(R.string.yuan)}")

    }

}
