/*
 * Shows one item of the latest cooperation list as a row of the shared item_recommend layout. Each
 * bind shows only the cooperation section, loads the cover and avatar images through ImageLoader,
 * and fills the title, description, view count and nickname from a CoopListBean.
 */
package com.dorromex.treevideo.ui.main.home.recommend

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.utils.ImageLoader
import com.makeramen.roundedimageview.RoundedImageView

/**
 * 合作列表
 */
class CoopListAdapter : BaseQuickAdapter<CoopListBean, BaseViewHolder>(R.layout.item_recommend) {
    override fun convert(helper: BaseViewHolder, item: CoopListBean) {
        val ll_news = helper.getView<LinearLayout>(R.id.ll_news)
        val ll_coop = helper.getView<LinearLayout>(R.id.ll_coop)
        // The layout also holds a news section, so both visibilities are set on every bind; a
        // recycled row then cannot keep the wrong section showing.
        ll_news.visibility = View.GONE
        ll_coop.visibility = View.VISIBLE
        val ll_image = helper.getView<RoundedImageView>(R.id.ll_image)
        ImageLoader.loadImage(mContext, ll_image, item.images)

        val ll_avatar = helper.getView<ImageView>(R.id.ll_avatar)
        ImageLoader.loadHead(mContext, ll_avatar, item.avatar)

        helper.setText(R.id.tv_task_name, item.title)
        helper.setText(R.id.tv_task_describe, item.content)
        // read_num is a String, so this uses the text overload of setText and is never read as a
        // string resource id.
        helper.setText(R.id.tv_coop_readnum, item.read_num)
        helper.setText(R.id.tv_coop_name, item.nickname)
    }

}
