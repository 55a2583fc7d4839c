/*
 * Binds each DynamicItemBean to one item_square_dynamic row: avatar, nickname, translation badge,
 * sex and age, location, time and views, text, like state and counts, then a media area chosen by
 * dynamic_type. Images show the first picture large in imgVideo, and any further pictures go into
 * a nested two-column grid backed by MyDynamicImageAdapter. Tapping a picture opens ImagePreview
 * over the whole image list at the tapped index. Videos show the first image as a cover with a
 * play icon, and tapping either view starts VideoPlayerActivity. Rows are recycled, so each branch
 * sets the visibility of every view it touches.
 */
package com.dorromex.treevideo.ui.main.mine.mydynamics

import android.content.Intent
import android.support.v7.widget.CardView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cc.shinichi.library.ImagePreview

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.ui.main.find.dynamic.DynamicItemBean
import com.dorromex.treevideo.ui.main.mine.mydynamics.video.VideoPlayerActivity
import com.dorromex.treevideo.utils.ImageLoader

class MyDynamicAdapter : BaseQuickAdapter<DynamicItemBean, BaseViewHolder>(R.layout.item_square_dynamic) {
    override fun convert(helper: BaseViewHolder, item: DynamicItemBean) {

        // The greeting icon is always hidden in this list, although it is still registered for
        // child clicks at the end of convert.
        val iv_hi = helper.getView<ImageView>(R.id.iv_hi)
        iv_hi.visibility = View.GONE
        // 头像
        val imageView: ImageView = helper.getView(R.id.iv_head)
        ImageLoader.loadHead(mContext, imageView, item.avatar)
        helper.setText(R.id.tv_nick, item.nickname)

        // 翻译等级
        val rlTrans = helper.getView<RelativeLayout>(R.id.rlTrans)
        val llGradeBg = helper.getView<LinearLayout>(R.id.llGradeBg)
        val ivLevel = helper.getView<ImageView>(R.id.ivLevel)
        // A translation value of 0 hides the badge, and 1 to 4 pick the C, B, A and S background
        // and icon.
        if (item.translation === 0) {
            rlTrans.visibility = View.GONE
        } else if (item.translation === 1) { // C
            rlTrans.visibility = View.VISIBLE
            llGradeBg.setBackgroundResource(R.drawable.bg_grade_c)
            ivLevel.setImageResource(R.mipmap.icon_fanydj_c)
        } else if (item.translation === 2) { // B
            rlTrans.visibility = View.VISIBLE
            llGradeBg.setBackgroundResource(R.drawable.bg_grade_b)
            ivLevel.setImageResource(R.mipmap.icon_fanydj_b)
        } else if (item.translation === 3) { // A
            rlTrans.visibility = View.VISIBLE
            llGradeBg.setBackgroundResource(R.drawable.bg_grade_a)
            ivLevel.setImageResource(R.mipmap.icon_fanydj_a)
        } else if (item.translation === 4) { // S
            rlTrans.visibility = View.VISIBLE
            llGradeBg.setBackgroundResource(R.drawable.bg_grade_s)
            ivLevel.setImageResource(R.mipmap.icon_fanydj_s)
        }

        // 性别
        val llSex = helper.getView<LinearLayout>(R.id.llSex)
        val ivSex = helper.getView<ImageView>(R.id.ivSex)
        val tvSex = helper.getView<TextView>(R.id.tvSex)
        // Only 1 and 2 set the backgrounds. Any other sex value clears them, while the age text is
        // always updated.
        when (item.sex) {
            1 -> {
                llSex.setBackgroundResource(R.drawable.shape_circle_sex_man)
                ivSex.setBackgroundResource(R.mipmap.sex_men)
            }
            2 -> {
                llSex.setBackgroundResource(R.drawable.shape_circle_sex_women)
                ivSex.setBackgroundResource(R.mipmap.sex_women)
            }
            else -> {
                llSex.setBackgroundResource(0)
                ivSex.setBackgroundResource(0)
            }
        }
        // Age is shown inside the sex pill whatever the sex value is.
        tvSex.text = item.age.toString()

        // 位置信息
        val llDistance = helper.getView<LinearLayout>(R.id.llDistance)
        // The location row appears only when open_positioning is 1; an address "A" with distance
        // "B" shows "A·B", and with no address only "B" is shown.
        if (item.open_positioning === 1) { // 打开
            llDistance.visibility = View.VISIBLE
            if (TextUtils.isEmpty(item.dynamic_address)) {
                helper.setText(R.id.tvDistance, item.distance)
            } else {
                helper.setText(R.id.tvDistance, item.dynamic_address + "·" + item.distance)
            }
        } else {
            llDistance.visibility = View.GONE
        }
        // 时间和浏览量
        helper.setText(R.id.tvTimeViews, item.time + " · " + item.view_num)

        // 动态内容
        val tvContent = helper.getView<TextView>(R.id.tvContent)
        if (!TextUtils.isEmpty(item.dynamic_content)) {
            tvContent.visibility = View.VISIBLE
            helper.setText(R.id.tvContent, item.dynamic_content)
        } else {
            tvContent.visibility = View.GONE
        }
        // 点赞评论
        val ivLike = helper.getView<ImageView>(R.id.ivLike)
        if (item.is_like === 1) { // 已点赞
            ivLike.setImageResource(R.mipmap.icon_dianz_s)
        } else {
            ivLike.setImageResource(R.mipmap.icon_dianz_n)
        }
        // Prefixing "" turns the Int count into a CharSequence, so it is shown as text and not
        // read as a string resource id.
        helper.setText(R.id.tv_comment_num, "" + item.comments_num)
        helper.setText(R.id.tv_zan_num, "" + item.like_num)

        // 图片
        val recyclerView = helper.getView<RecyclerView>(R.id.rv_photos)
        val cvImages = helper.getView<CardView>(R.id.cvImages)
        val imgVideo = helper.getView<ImageView>(R.id.imgVideo)
        val ivPlay = helper.getView<ImageView>(R.id.ivPlay)
        // Type 1 is text only, type 2 is images, and any other value is handled as a video.
        if (item.dynamic_type === 1) { // 文字
            cvImages.visibility = View.GONE
            ivPlay.visibility = View.GONE
            recyclerView.visibility = View.GONE
        } else if (item.dynamic_type === 2) { // 图片
            // For image and video posts dynamic_img must be non-null, because the !! throws
            // otherwise; an empty list here hides the whole media area.
            if (item.dynamic_img!!.size === 1) {
                ivPlay.visibility = View.GONE
                recyclerView.visibility = View.GONE
                cvImages.visibility = View.VISIBLE
                imageShow(imgVideo, item.dynamic_img!![0], true)
                imgVideo.setOnClickListener { canSeeImage(0, item.dynamic_img) }
            } else if (item.dynamic_img!!.size > 1) {
                recyclerView.visibility = View.VISIBLE
                cvImages.visibility = View.VISIBLE
                ivPlay.visibility = View.GONE
                imageShow(imgVideo, item.dynamic_img!![0], true)
                imgVideo.setOnClickListener { canSeeImage(0, item.dynamic_img) }
                // 第一张大图显示，其余最多六张放入网格
                val arrayList = ArrayList<String>()
                val size = item.dynamic_img!!.size
                // The grid holds at most six pictures after the first: 10 images give subList(1,
                // 7), which is indices 1 to 6, and 4 images give subList(1, 4), which is three
                // thumbnails.
                if (size > 7) {
                    arrayList.addAll(item.dynamic_img!!.subList(1, 7))
                } else {
                    arrayList.addAll(item.dynamic_img!!.subList(1, size))
                }
                val myDynamicImageAdapter = MyDynamicImageAdapter(arrayList)
                // A new two-column layout manager with vertical scrolling turned off is set on
                // every bind, so the nested grid lays out all its thumbnails and leaves scrolling
                // to the outer list.
                recyclerView.layoutManager = object : GridLayoutManager(mContext, 2) {
                    override fun canScrollVertically(): Boolean {
                        return false
                    }
                }
                recyclerView.adapter = myDynamicImageAdapter
                // Grid position i is image i + 1 in dynamic_img because the grid starts at the
                // second picture, so tapping the first thumbnail opens the preview at index 1; the
                // preview gets the full list, including images past the seventh.
                myDynamicImageAdapter.setOnItemClickListener { baseAdapter, view, i -> canSeeImage(i + 1, item.dynamic_img) }
            } else {
                cvImages.visibility = View.GONE
                ivPlay.visibility = View.GONE
                recyclerView.visibility = View.GONE
            }
        } else { // 视频
            recyclerView.visibility = View.GONE
            cvImages.visibility = View.VISIBLE
            ivPlay.visibility = View.VISIBLE
            // An empty image list clears the cover so a recycled row does not show another post's
            // picture.
            if (item.dynamic_img!!.size > 0) {
                imageShow(imgVideo, item.dynamic_img!![0], true)
            } else {
                imgVideo.setImageDrawable(null)
            }
            // No thumbnail is passed to the player; the thumbImage extra is an empty string.
            helper.getView<ImageView>(R.id.ivPlay).setOnClickListener { canSeeVideo(item.dynamic_video_url, "") }
            helper.getView<ImageView>(R.id.imgVideo).setOnClickListener { canSeeVideo(item.dynamic_video_url, "") }
        }

        // These views report taps through BaseQuickAdapter's item-child click callback, so the
        // screen using this adapter decides what each tap does.
        helper.addOnClickListener(R.id.tvDongtaiDel)
        helper.addOnClickListener(R.id.rl_comment)
        helper.addOnClickListener(R.id.rl_dianzan)
        helper.addOnClickListener(R.id.iv_head)
        helper.addOnClickListener(R.id.rlTrans)
        helper.addOnClickListener(R.id.iv_hi)
    }

    /**
     * Loads url into the view through ImageLoader.loadDynamicBigImage; the isCanSee flag does not
     * affect the result.
     */
    private fun imageShow(imageView: ImageView, url: String, isCanSee: Boolean) {
        ImageLoader.loadDynamicBigImage(mContext, imageView, url)
    }

    /**
     * Starts VideoPlayerActivity from the adapter's context, with the video address under the
     * "url" extra and the cover under "thumbImage".
     */
    private fun canSeeVideo(url: String?, imgUrl: String) {
        val intent = Intent(mContext, VideoPlayerActivity::class.java)
        intent.putExtra("url", url)
        intent.putExtra("thumbImage", imgUrl)
        mContext.startActivity(intent)
    }

    /**
     * Opens the full-screen preview at position within data with the download button hidden; data
     * must be non-null, because the !! throws otherwise.
     */
    private fun canSeeImage(position: Int, data: ArrayList<String>?) {
        ImagePreview.getInstance().setContext(mContext) //上下文
                .setIndex(position) //查看指定位置
                .setImageList(data!!) //设置大图加载数据
                .setShowDownButton(false) //底部下载按钮
                .start() //启动
    }
}
