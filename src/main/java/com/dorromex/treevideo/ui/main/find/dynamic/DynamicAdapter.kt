/*
 * Binds each DynamicItemBean into the item_my_circle row of a post feed. convert fills the avatar,
 * name, time and text, then uses framType to either show a sex/age badge with the time
 * right-aligned or hide the badge with the time left-aligned. Posts whose dynamic_type is not 1
 * get a nested three-column image grid, and tapping a picture opens a full-screen preview at that
 * index. The avatar, hide, collect, comment, praise, trans and hi views are registered as child
 * clicks, so the owning screen handles those actions through the adapter's child-click callback.
 */
package com.dorromex.treevideo.ui.main.find.dynamic

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cc.shinichi.library.ImagePreview

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.ui.main.mine.mydynamics.MyDynamicImageAdapter
import com.dorromex.treevideo.ui.main.mine.mydynamics.video.VideoPlayerActivity
import com.dorromex.treevideo.utils.ImageLoader

class DynamicAdapter : BaseQuickAdapter<DynamicItemBean, BaseViewHolder>(R.layout.item_my_circle) {
    /**
     * The owner sets this before binding: 1 shows the badge and right-aligns the time, and any
     * other value hides the badge.
     */
    var framType = 0

    override fun convert(helper: BaseViewHolder, item: DynamicItemBean) {

        val ivIcon = helper.getView<ImageView>(R.id.iv_user_icon)

        ImageLoader.loadHead(mContext, ivIcon, item.avatar)

        helper.setText(R.id.tv_user_name, item.nickname)
        helper.setText(R.id.tv_time, item.time)

        helper.setText(R.id.tv_dynamic_content, item.dynamic_content)


        val tvTime = helper.getView<TextView>(R.id.tv_time)
        val llSex = helper.getView<LinearLayout>(R.id.ll_sex)
        val ivSex = helper.getView<ImageView>(R.id.iv_user_sex)
        val tvAge = helper.getView<TextView>(R.id.tv_user_age)

        if (framType == 1) {
            tvTime.gravity = Gravity.RIGHT
            llSex.visibility = View.VISIBLE
            // Only sex 1 gets the man icon and background; every other value, 0 included, falls to
            // the woman style.
            if (item.sex == 1) {
                ivSex.setImageResource(R.mipmap.user_icon_man)
                llSex.background = mContext.resources.getDrawable(R.drawable.shape_circle_sex_man)
            } else {
                ivSex.setImageResource(R.mipmap.user_icon_woman)
                llSex.background = mContext.resources.getDrawable(R.drawable.shape_circle_sex_women)

            }
            tvAge.text = item.age.toString()
        } else {
            tvTime.gravity = Gravity.LEFT
            llSex.visibility = View.GONE
        }


        val recyclerView = helper.getView<RecyclerView>(R.id.recycler_view)

        // A dynamic_type of 1 hides the grid; any other type builds a fresh layout manager and
        // adapter on each bind.
        if (item.dynamic_type == 1) {
            recyclerView.visibility = View.GONE
        } else {
            recyclerView.visibility = View.VISIBLE
            // Vertical scrolling is turned off so the grid does not scroll inside the outer list.
            recyclerView.layoutManager = object : GridLayoutManager(mContext, 3) {
                override fun canScrollVertically(): Boolean {
                    return false
                }

            }
            val adapter = MyDynamicImageAdapter(item.dynamic_img)
            recyclerView.adapter = adapter

            // Passes the tapped position together with the item's whole image list, so the preview
            // opens on that picture.
            adapter.setOnItemClickListener { adapter, view, position ->

                canSeeImage(position, item.dynamic_img)
            }

        }


        val is_like = helper.getView<ImageView>(R.id.iv_is_like)
        if (item.is_like == 1) {
            is_like.setImageResource(R.mipmap.dynamic_icon_zan_s)
        } else {
            is_like.setImageResource(R.mipmap.dynamic_icon_zan_n)
        }

        // The label reads 已收藏 when is_collection is 1, otherwise 收藏.
        helper.setText(R.id.tv_collection, if (item.is_collection == 1) "已收藏" else "收藏")

        val tvSeePrice = helper.getView<TextView>(R.id.tv_see_price)
        // The see-price view is hidden on every bind, whatever the item holds.
        tvSeePrice.visibility = View.GONE

        helper.addOnClickListener(R.id.iv_user_icon)
        helper.addOnClickListener(R.id.tv_hide_dynamic)
        helper.addOnClickListener(R.id.tv_collection)
        // These ids only register child clicks; the actions run in the owner's
        // OnItemChildClickListener.
        helper.addOnClickListener(R.id.iv_comment, R.id.tv_praise, R.id.ll_trans, R.id.tv_hi)
    }


    /**
     * Loads url with the big dynamic image loader; isCanSee does not change the result.
     */
    private fun imageShow(imageView: ImageView, url: String, isCanSee: Boolean) {
        ImageLoader.loadDynamicBigImage(mContext, imageView, url)
    }

    /**
     * 播放视频
     */
    private fun canSeeVideo(url: String, thumb: String) {
        // Puts the video address under the key url and the cover under thumbImage, then starts the
        // player from the adapter's context.
        val intent = Intent(mContext, VideoPlayerActivity::class.java)
        intent.putExtra("url", url)
        intent.putExtra("thumbImage", thumb)
        mContext.startActivity(intent)
    }

    private fun canSeeImage(position: Int, data: ArrayList<String>?) {
        ImagePreview.getInstance()
                .setContext(mContext).setIndex(position).apply {
                    // Needs a non-null list; setIndex picks the first picture shown, so position 2
                    // opens the third image.
                    this.imageList = data!!
                }.setShowDownButton(false).start()

    }

}
