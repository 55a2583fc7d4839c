/*
 * Binds each MessageBean into an item_system_msg row. noti_type 101 is shown as a new post, and
 * any other type as a new video. In both cases the name line starts with a fixed label and shows
 * the nickname coloured through Html.fromHtml. Posts with images get a nested three-column grid,
 * and tapping an image opens a full-screen preview. Videos show a single cover picture in cd_pic
 * instead.
 */
package com.dorromex.treevideo.ui.main.message.systemmsg

import android.support.v7.widget.CardView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.View
import android.widget.ImageView

import cc.shinichi.library.ImagePreview

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.ui.main.mine.message.MessageBean
import com.dorromex.treevideo.ui.main.mine.mydynamics.MyDynamicImageAdapter
import com.dorromex.treevideo.utils.ImageLoader

class SystemMsgAdapter : BaseQuickAdapter<MessageBean, BaseViewHolder>(R.layout.item_system_msg) {

    override fun convert(helper: BaseViewHolder, item: MessageBean) {
        val image_head = helper.getView<ImageView>(R.id.image_head)
        ImageLoader.loadHead(mContext, image_head, item.avatar)
        val recycler_view = helper.getView<RecyclerView>(R.id.recycler_view)
        val cd_pic = helper.getView<CardView>(R.id.cd_pic)
        val iv_pic = helper.getView<ImageView>(R.id.iv_pic)
        if(item.noti_type == 101){
            helper.setText(R.id.tv_name, Html.fromHtml("已关注" +
                    "<font color='#2685E5'>" +item.nickname +"</font>" +
                    "发新动态了"))
            // A new grid layout manager and MyDynamicImageAdapter are created on every bind. A
            // recycled row therefore shows only the current item's images.
            if(item.dynamic_img_array.isNotEmpty()){
                cd_pic.visibility = View.GONE
                recycler_view.visibility = View.VISIBLE
                recycler_view.layoutManager = object : GridLayoutManager(mContext, 3){
                    override fun canScrollVertically(): Boolean {
                        return false
                    }
                }
                val adapter = MyDynamicImageAdapter(item.dynamic_img_array)
                recycler_view.adapter = adapter
                adapter.setOnItemClickListener { baseQuickAdapter, view, i -> canSeeImage(i, item.dynamic_img_array) }
            }else {
                // Posts without images hide both the cover and the grid.
                cd_pic.visibility = View.GONE
                recycler_view.visibility = View.GONE
            }
        }else {
            helper.setText(R.id.tv_name, Html.fromHtml("已关注" +
                    "<font color='#2685E5'>" +item.nickname +"</font>" +
                    "发视频了"))
            cd_pic.visibility = View.VISIBLE
            recycler_view.visibility = View.GONE
            ImageLoader.loadImage(mContext, iv_pic, item.dynamic_img)
        }

        helper.setText(R.id.tv_content, item.dynamic_content)
        helper.setText(R.id.tv_time, item.add_time)
    }

    /**
     * Opens ImagePreview over the whole list, starting at the tapped position, with no download
     * button. data must be non-null, or the !! throws.
     */
    private fun canSeeImage(position: Int, data: ArrayList<String>?) {
        ImagePreview.getInstance()
                .setContext(mContext)
                .setIndex(position)
                .setImageList(data!!)
                .setShowDownButton(false)
                .start()

    }
}
