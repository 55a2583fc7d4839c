/*
 * Binds each entry's nickname and registers the release control so the activity's child-click
 * listener receives taps.
 */
package com.dorromex.treevideo.ui.main.mine.setting.blacklist

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R

class BlackListAdapter : BaseQuickAdapter<BlackListBean, BaseViewHolder>(R.layout.item_black_list_item) {

    override fun convert(helper: BaseViewHolder?, item: BlackListBean?) {
        helper?.setText(R.id.tv_name, item?.nickname)
        helper?.addOnClickListener(R.id.ll_jiechu)
    }
}
