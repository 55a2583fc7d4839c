/*
 * Binds PhoneOrderBean rows to item_phone_order; convert sets nothing, so each row shows that
 * layout as inflated.
 */
package com.dorromex.treevideo.ui.main.home.phone.order

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R

class PhoneOrderAdapter :BaseQuickAdapter<PhoneOrderBean,BaseViewHolder>(R.layout.item_phone_order){
    override fun convert(helper: BaseViewHolder, item: PhoneOrderBean) {
    }
}
