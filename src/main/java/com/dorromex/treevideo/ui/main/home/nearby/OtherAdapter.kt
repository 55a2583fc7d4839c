package com.dorromex.treevideo.ui.main.home.nearby

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.ui.account.adduserinfo.HobbyBean

/**
 * Lists HobbyBean items, each inflated from item_flowlayout_more.
 */
class OtherAdapter : BaseQuickAdapter<HobbyBean,BaseViewHolder>(R.layout.item_flowlayout_more) {

    override fun convert(helper: BaseViewHolder, item: HobbyBean) {

    }
}
