/*
 * Binds one gift record to a row: the sender and receiver names, a line with the gift name and
 * count, both avatars, VIP badges and the gift picture. When is_anonymous is 1, the sender avatar
 * is replaced by the app logo drawn as a circle. The receiver avatar and the gift image are always
 * loaded through ImageLoader.loadHead. The two head containers are registered as child click
 * targets, so the activity's item child listener can open the matching profile.
 */
package com.dorromex.treevideo.ui.main.home.recommend.giftranking

import android.graphics.Bitmap
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.utils.ImageLoader

class GiftRankingAdapter : BaseQuickAdapter<GiftRankingBean, BaseViewHolder>(R.layout.item_gift_ranking) {

    override fun convert(helper: BaseViewHolder?, item: GiftRankingBean?) {
        helper?.setText(R.id.iv_user_name,item?.form_name)
        helper?.setText(R.id.iv_my_name,item?.to_name)
        // For gift_name "Rose" and gift_num 3 this shows 赠送Rose×3.
        helper?.setText(R.id.tv_content,"赠送"+item?.gift_name+"×"+item?.gift_num)
        var head: ImageView? = null
        if (helper != null) {
            // head stays null when helper is null, and that null is then passed to the image loads
            // below.
            head = helper.getView(R.id.iv_user_head) as ImageView
        }
        // anonymous senders show the app logo instead of their avatar
        if (item?.is_anonymous == 1) {
            try {
                // The logo load skips both the memory and the disk cache, and it falls back to the
                // default avatar as placeholder and on error.
                val options = RequestOptions()
                options.centerCrop().placeholder(R.mipmap.profile_icon_avatar).error(R.mipmap
                        .profile_icon_avatar).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                Glide.with(mContext).asBitmap().load(R.mipmap.img_logo).apply(options)
                        .into(object : BitmapImageViewTarget(head) {
                            // Wraps the loaded bitmap in a rounded drawable set to circular, so
                            // the logo appears as a circle in the head view.
                            override fun setResource(resource: Bitmap?) {
                                val circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.resources, resource)
                                circularBitmapDrawable.setCircular(true)
                                view.setImageDrawable(circularBitmapDrawable)
                            }
                        })
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        } else {
            ImageLoader.loadHead(mContext, head, item?.form_avatar)
        }
        var level=helper?.getView(R.id.image_from_level) as ImageView?
        var levels = item?.form_level
        // Levels 1 and 2 show the vip badge, 3 and 4 show the svip badge and 0 hides it; any other
        // value, including null when item is null, leaves the badge's visibility and image
        // unchanged.
        when (levels) {
            0 ->  {
                level?.visibility= View.GONE
            }
            1 ->  {
                level?.visibility= View.VISIBLE
                level?.setImageResource( R.mipmap.vipcenter_ico_vip_v)
            }
            2 ->  {
                level?.visibility= View.VISIBLE
                level?.setImageResource( R.mipmap.vipcenter_ico_vip_v)
            }
            3 ->  {
                level?.visibility= View.VISIBLE
                level?.setImageResource( R.mipmap.vipcenter_ico_svip)
            }
            4 ->  {
                level?.visibility= View.VISIBLE
                level?.setImageResource( R.mipmap.vipcenter_ico_svip)
            }
        }
        var head2= helper?.getView(R.id.iv_my_head) as ImageView?
        ImageLoader.loadHead(mContext, head2, item?.to_avatar)

        var level2=helper?.getView(R.id.image_to_level) as ImageView?
        var levels2 = item?.to_level
        // The receiver badge uses the same mapping from to_level, e.g. 3 shows the svip badge.
        when (levels2) {
            0 ->  {
                level2?.visibility= View.GONE
            }
            1 ->  {
                level2?.visibility= View.VISIBLE
                level2?.setImageResource( R.mipmap.vipcenter_ico_vip_v)
            }
            2 ->  {
                level2?.visibility= View.VISIBLE
                level2?.setImageResource( R.mipmap.vipcenter_ico_vip_v)
            }
            3 ->  {
                level2?.visibility= View.VISIBLE
                level2?.setImageResource( R.mipmap.vipcenter_ico_svip)
            }
            4 ->  {
                level2?.visibility= View.VISIBLE
                level2?.setImageResource( R.mipmap.vipcenter_ico_svip)
            }
        }

        val iv_gift = helper?.getView(R.id.iv_gift) as ImageView?
        ImageLoader.loadHead(mContext, iv_gift, item?.gift_img)
        // Registers both head containers so that a tap reaches the activity's onItemChildClick
        // with this row's position.
        helper?.addOnClickListener(R.id.ll_rel_from_head)
        helper?.addOnClickListener(R.id.ll_rel_my_head)
    }

}
