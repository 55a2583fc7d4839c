package com.dorromex.jupinpin.ui.mine.myaddress

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R

/**
 * The nearby places to pick an address from: name and address per row.
 */
class DetailAddressAdapter : BaseQuickAdapter<DetailAddressBean, BaseViewHolder>(R.layout.item_detail_address) {
    override fun convert(helper: BaseViewHolder, item: DetailAddressBean) {
        helper.setText(R.id.tv_name, item.name)
        helper.setText(R.id.tv_address, item.address)
    }
}
