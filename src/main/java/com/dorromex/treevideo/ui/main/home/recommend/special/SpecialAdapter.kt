/*
 * Binds each SpecialBean into an item_special row. It loads cover_img into the image view and
 * shows the title with a leading "#", so a title "Travel" reads "#Travel".
 */
package com.dorromex.treevideo.ui.main.home.recommend.special

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.utils.ImageLoader

class SpecialAdapter : BaseQuickAdapter<SpecialBean, BaseViewHolder>(R.layout.item_special) {
    override fun convert(helper: BaseViewHolder, item: SpecialBean) {
        ImageLoader.loadImage(mContext, helper.getView<ImageView>(R.id.iv_special), item.cover_img)
        helper.setText(R.id.tv_title, "#" + item.title)
    }


}
