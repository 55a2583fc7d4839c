package com.dorromex.treevideo.ui.main.home.recommend

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import cc.shinichi.library.ImagePreview
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.utils.ImageLoader
import com.makeramen.roundedimageview.RoundedImageView

/**
 * Binds each RecommendBean to the shared item_recommend layout. It fills the text fields, loads
 * the avatar, and sets up a nested three-column grid of the item's images. Tapping an image opens
 * a full-screen preview at that position.
 */
class RecommendAdapter : BaseQuickAdapter<RecommendBean, BaseViewHolder>(R.layout.item_recommend) {
    var type = 1
    override fun convert(helper: BaseViewHolder, item: RecommendBean) {
        // The view with id ll_image holds the user avatar here, loaded with loadHead. In
        // CoopListAdapter the same id holds the cover image.
        val ll_avatar = helper.getView<RoundedImageView>(R.id.ll_image)
        ImageLoader.loadHead(mContext, ll_avatar, item.avatar)
        helper.setText(R.id.tv_task_name, item.nickname)
        helper.setText(R.id.tv_time, item.add_time)
        helper.setText(R.id.tv_task_type, item.type_name)
        helper.setText(R.id.tv_task_describe, item.content)
        helper.setText(R.id.tv_task_time, item.task_time)
        helper.setText(R.id.tv_task_hire, item.money)
        val recyclerView = helper.getView<RecyclerView>(R.id.recyclerView)

        // A new grid adapter is made on every bind, so each row shows only the current item's
        // images.
        val nineGridAdapter = NineGridAdapter()
        // Three columns, with vertical scrolling turned off so the grid does not scroll on its own
        // inside the row. For example, five images lay out as rows of 3 and 2.
        recyclerView.layoutManager = object : GridLayoutManager(mContext, 3) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        nineGridAdapter.bindToRecyclerView(recyclerView)
        nineGridAdapter.setNewData(item.images)
        // The tapped grid position is an index into item.images, so the preview opens on that same
        // image.
        nineGridAdapter.setOnItemClickListener { adapter, view, position ->
            seeImage(position, item.images)
        }

        // Sends taps on the avatar view to the outer adapter's item child click listener.
        helper.addOnClickListener(R.id.ll_image)
    }

    /**
     * Sets up the shared ImagePreview instance with the image list and start index, hides its
     * download button, and then launches the preview.
     */
    private fun seeImage(i: Int, imageList: ArrayList<String>) {
        ImagePreview
                .getInstance()
                // 上下文
                .setContext(mContext)
                // 设置从第几张开始看（索引从0开始）
                .setIndex(i)
                .setImageList(imageList)
                // 开启预览
                .setShowDownButton(false).start()
    }
}
