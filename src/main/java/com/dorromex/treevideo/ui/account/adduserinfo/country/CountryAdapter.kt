/*
 * Binds each AreaBean to an item_country row by writing its name into tv_name. Null-safe calls
 * skip binding when the holder is null.
 */
package com.dorromex.treevideo.ui.account.adduserinfo.country

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.ui.account.adduserinfo.AreaBean

class CountryAdapter : BaseQuickAdapter<AreaBean, BaseViewHolder>(R.layout.item_country) {
    override fun convert(helper: BaseViewHolder?, item: AreaBean?) {
        helper?.setText(R.id.tv_name, item?.name)
    }
}
