/*
 * Adapter over UserDetailBean items that lays out one item_help row per bean. Its convert accepts
 * a nullable item.
 */
package com.dorromex.treevideo.ui.main.home.userdetail

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R

class UserDetailAdapter()
    : BaseQuickAdapter<UserDetailBean, BaseViewHolder>(R.layout.item_help) {

    override fun convert(helper: BaseViewHolder?, item: UserDetailBean?) {
    }
}
