/*
 * Binds each MyCollectBean to an item_my_collect row. The nickname, content and add time are set
 * as text, and the avatar and content image are loaded through ImageLoader. The iv_more view is
 * registered as a child click target, so taps on it reach the activity's OnItemChildClickListener.
 */
package com.dorromex.treevideo.ui.main.mine.mycollect

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.utils.ImageLoader

class MyCollectAdapter : BaseQuickAdapter<MyCollectBean, BaseViewHolder>(R.layout.item_my_collect) {
    override fun convert(helper: BaseViewHolder?, item: MyCollectBean?) {
        helper?.setText(R.id.tv_dynamic_name, item?.nickname)
        helper?.setText(R.id.tv_dynamix_content, item?.dynamic_content)
        helper?.setText(R.id.tv_my_collect_time, item?.add_time)
        var iv_header = helper?.getView<ImageView>(R.id.iv_header)
        var iv_content = helper?.getView<ImageView>(R.id.iv_content)
        ImageLoader.loadImage(mContext, iv_header, item?.avatar)
        ImageLoader.loadImage(mContext, iv_content, item?.dynamic_img)
        helper?.addOnClickListener(R.id.iv_more)
    }
}
