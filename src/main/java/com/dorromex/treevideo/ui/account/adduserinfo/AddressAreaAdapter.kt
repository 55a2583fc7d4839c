/*
 * Binds each AreaBean's name into the tv_address text of an item_address_area row. A null item
 * sets null text.
 */
package com.dorromex.treevideo.ui.account.adduserinfo

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R

class AddressAreaAdapter : BaseQuickAdapter<AreaBean,BaseViewHolder>(R.layout.item_address_area) {
    override fun convert(helper: BaseViewHolder?, item: AreaBean?) {
        helper?.run {
            setText(R.id.tv_address, item?.name)
        }
    }
}
