package com.dorromex.treevideo.ui.main.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R

/**
 * One cell per shortcut category, showing its title.
 */
class HomeCategoryAdapter : BaseQuickAdapter<HomeCategoryBean, BaseViewHolder>(R.layout.item_home_top) {
    override fun convert(helper: BaseViewHolder, item: HomeCategoryBean) {
        helper.setText(R.id.tv_special, item.title)
    }
}
