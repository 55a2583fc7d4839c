/*
 * Binds each CityBean to a row of the item_city_list_item layout and shows only its name field in
 * tv_city.
 */
package com.dorromex.treevideo.ui.main.select

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R

class CityListAdapter : BaseQuickAdapter<CityBean, BaseViewHolder>(R.layout.item_city_list_item) {
    override fun convert(helper: BaseViewHolder, item: CityBean) {
        helper.setText(R.id.tv_city,item.name)

    }
}
