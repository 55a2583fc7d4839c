/*
 * Binds each SpecialItem into an item_recommend row. It always shows the news section and hides
 * the other one, so a recycled row never keeps the wrong section. It then fills the image, title,
 * content, read count and time.
 */
package com.dorromex.treevideo.ui.main.home.recommend.special.specialdetail

import android.view.View
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.utils.ImageLoader
import com.makeramen.roundedimageview.RoundedImageView

class SpecialDetailAdapter: BaseQuickAdapter<SpecialDetailBean.SpecialItem,BaseViewHolder>(R.layout.item_recommend) {
    override fun convert(helper: BaseViewHolder?, item: SpecialDetailBean.SpecialItem?) {
        // helper and item are asserted non-null, so a null from the base adapter throws.
        val ll_news = helper!!.getView<LinearLayout>(R.id.ll_news)
        val ll_coop = helper!!.getView<LinearLayout>(R.id.ll_coop)
        ll_news.visibility = View.VISIBLE
        ll_coop.visibility = View.GONE
        ImageLoader.loadImage(mContext,helper.getView<RoundedImageView>(R.id.ll_image),item!!.image)
        helper.setText(R.id.tv_task_name,item!!.title)
        helper.setText(R.id.tv_task_describe,item!!.content)
        // read_num is a string, so the read label is appended as text, for example "12" followed
        // by the label.
        helper.setText(R.id.tv_reading_count,item!!.read_num+mContext.getString(R.string.read))
        helper.setText(R.id.tv_time,item!!.add_time)
    }

}
