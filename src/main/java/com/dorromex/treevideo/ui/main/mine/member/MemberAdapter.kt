/*
 * Binds MemberBean items to the item_member row layout through BaseQuickAdapter's convert hook.
 */
package com.dorromex.treevideo.ui.main.mine.member

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R

class MemberAdapter : BaseQuickAdapter<MemberBean, BaseViewHolder>(R.layout.item_member) {
    override fun convert(helper: BaseViewHolder, item: MemberBean) {
    }
}
