/*
 * Adapter over BlackListItemBean using the blacklist row layout; convert binds nothing, so rows
 * keep the layout's defaults.
 */
package com.dorromex.treevideo.ui.main.mine.setting.blacklist

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R

class BlackListItemAdapter : BaseQuickAdapter<BlackListItemBean, BaseViewHolder>(R.layout.item_black_list_item) {
    override fun convert(helper: BaseViewHolder?, item: BlackListItemBean?) {

    }
}
