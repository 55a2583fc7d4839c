/*
 * Binds each help item to a row of item_help, showing only its question text in tv_name.
 */
package com.dorromex.treevideo.ui.main.mine.help

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R

class HelpAdapter : BaseQuickAdapter<HelpBean, BaseViewHolder>(R.layout.item_help){
    override fun convert(helper: BaseViewHolder?, item: HelpBean?) {
        helper?.setText(R.id.tv_name,item?.question)
    }
}
