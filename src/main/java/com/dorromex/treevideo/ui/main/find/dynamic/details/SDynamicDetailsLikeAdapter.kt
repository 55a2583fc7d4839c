/*
 * Shows one liker per row with avatar and nickname, reusing the item_sdynamic_details layout. The
 * avatar is registered as a child click target so the host can react to taps on it.
 */
package com.dorromex.treevideo.ui.main.find.dynamic.details

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.ui.main.find.dynamic.LikeItemBean
import com.dorromex.treevideo.utils.ImageLoader

class SDynamicDetailsLikeAdapter : BaseQuickAdapter<LikeItemBean, BaseViewHolder>(R.layout.item_sdynamic_details) {
    var type: Int = 1
    override fun convert(helper: BaseViewHolder?, item: LikeItemBean?) {
        val iv_head = helper?.getView<ImageView>(R.id.iv_head)
        helper?.setText(R.id.tv_nickname, item?.nickname)
        helper?.addOnClickListener(R.id.iv_head)
        ImageLoader.loadHead(mContext, iv_head, item?.avatar)
    }
}
