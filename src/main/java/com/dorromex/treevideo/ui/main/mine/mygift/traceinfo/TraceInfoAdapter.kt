/*
 * Binds TraceInfoBean items to item_traceinfo rows; convert is empty, so each row keeps its
 * layout's defaults.
 */
package com.dorromex.treevideo.ui.main.mine.mygift.traceinfo

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R

class TraceInfoAdapter : BaseQuickAdapter<TraceInfoBean, BaseViewHolder>(R.layout.item_traceinfo) {
    override fun convert(helper: BaseViewHolder?, item: TraceInfoBean?) {

    }
}
