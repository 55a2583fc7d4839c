/*
 * Adapter over a list of strings that lays out one item_relation row per string through
 * BaseQuickAdapter.
 */
package com.dorromex.treevideo.ui.main.home.userdetail

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R

class RelationAdapter(): BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_relation) {

    override fun convert(helper: BaseViewHolder?, item: String) {
    }
}
