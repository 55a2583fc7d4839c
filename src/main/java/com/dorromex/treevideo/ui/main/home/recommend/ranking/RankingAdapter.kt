/*
 * Binds each RankingBean to an item_ranking row: nickname, avatar, order number, a level badge,
 * two flag icons, two amount totals and one count column. The count column depends on rankingType.
 * The owner should set that field before rows are bound, or refresh the list after changing it,
 * because already-bound rows keep their old text.
 */
package com.dorromex.treevideo.ui.main.home.recommend.ranking

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.utils.ImageLoader

class RankingAdapter : BaseQuickAdapter<RankingBean, BaseViewHolder>(R.layout.item_ranking) {
    override fun convert(helper: BaseViewHolder?, item: RankingBean?) {
        helper?.setText(R.id.tv_nickname, item?.nickname)
        ImageLoader.loadHead(mContext, helper?.getView(R.id.img_avatar), item?.avatar)
        helper?.setText(R.id.tv_order,item?.num.toString())

        val imgVip = helper?.getView<ImageView>(R.id.img_vip_level)
        // Levels 1 and 2 share the vip_v icon, 3 and 4 share the svip icon, and 0 hides it. Any
        // other value, or a null item, leaves the view as a recycled row last set it.
        when (item?.level) {
            0 -> imgVip?.visibility = View.GONE
            1 -> {
                imgVip?.visibility = View.VISIBLE
                imgVip?.setImageResource(R.mipmap.vipcenter_ico_vip_v)
            }
            2 -> {
                imgVip?.visibility = View.VISIBLE
                imgVip?.setImageResource(R.mipmap.vipcenter_ico_vip_v)
            }
            3 -> {
                imgVip?.visibility = View.VISIBLE
                imgVip?.setImageResource(R.mipmap.vipcenter_ico_svip)
            }
            4 -> {
                imgVip?.visibility = View.VISIBLE
                imgVip?.setImageResource(R.mipmap.vipcenter_ico_svip)
            }
        }

        val imgCredit = helper?.getView<ImageView>(R.id.img_credit)
        // Only a value of exactly 1 shows the icon, and 0 or any other value hides it. The same
        // rule applies to is_contract below.
        if (item?.is_credit == 1) {
            imgCredit?.visibility = View.VISIBLE
        } else {
            imgCredit?.visibility = View.GONE
        }


        val imgSign = helper?.getView<ImageView>(R.id.img_sign)
        if (item?.is_contract == 1) {
            imgSign?.visibility = View.VISIBLE
        } else {
            imgSign?.visibility = View.GONE
        }

        helper?.setText(R.id.tv_recharge_num,item?.recharge_amount.toString()+"")
        helper?.setText(R.id.tv_party_num,item?.charm_amount.toString()+"")
        // Type 0 shows diamond_num, and any other type shows charm_num.
        if(rankingType==0){
            helper?.setText(R.id.tv_num,item?.diamond_num.toString()+"")
        }else{
            helper?.setText(R.id.tv_num,item?.charm_num.toString()+"")
        }

    }

    var rankingType: Int = 0
}
