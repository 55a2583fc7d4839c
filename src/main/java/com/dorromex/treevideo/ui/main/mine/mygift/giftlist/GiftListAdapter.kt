/*
 * Binds one gift record into a list row, choosing label wording, count and status text from two
 * mode fields the owner sets before binding. The owning fragment copies its own type and style
 * into these fields once, and convert reads them on every row, so all rows in one adapter share a
 * single layout mode.
 */
package com.dorromex.treevideo.ui.main.mine.mygift.giftlist

import android.text.Html
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.utils.ImageLoader

class GiftListAdapter : BaseQuickAdapter<VirtualGiftBean, BaseViewHolder>(R.layout.item_gift_list) {
    var type=1//1虚拟礼物 2实物礼物
    var style=1//1收到 2送出
    /**
     * Time and icon are bound for every row; the rest depends on the type/style pair, and any pair
     * outside 1–2 leaves the remaining views as the layout defines them.
     */
    override fun convert(helper: BaseViewHolder, item: VirtualGiftBean) {

        val gift_icon: ImageView = helper.getView(R.id.gift_icon)
        val gift_name: TextView = helper.getView(R.id.gift_name)
        helper.setText(R.id.tv_gift_time,item.add_time)
        ImageLoader.loadHead(mContext,gift_icon,item.gift_img)
        // Virtual gifts show a "×n" count and hide the right-hand block, so no status text is
        // shown.
        if (type==1&&style==1){
            helper.setVisible(R.id.ll_right,false)
            helper.setText(R.id.tv_gift_num,"×${item.gift_num}")
            // The nickname is wrapped in a font tag so only the other user's name is colored
            // inside the sentence.
            gift_name.text= Html.fromHtml("收到<font color='#FF8140'>${item.nickname}</font>赠送的${item.gift_name}")
        }else if (type==1&&style==2){
            helper.setVisible(R.id.ll_right,false)
            helper.setText(R.id.tv_gift_num,"×${item.gift_num}")
            gift_name.text= Html.fromHtml("赠送<font color='#FF8140'>${item.nickname}</font>${item.gift_name}")
        }else if (type==2&&style==1){
            // Only received physical gifts show the right-hand block, so only this branch makes
            // its status text visible.
            helper.setVisible(R.id.ll_right,true)
            // Physical gifts clear the count, so no "×n" is shown for them.
            helper.setText(R.id.tv_gift_num,"")
            gift_name.text= Html.fromHtml("收到<font color='#FF8140'>${item.nickname}</font>赠送的${item.gift_name}")
            val tv_gift_status: TextView = helper.getView(R.id.tv_gift_status)
            // Status 0 maps to awaiting shipment and 1 to awaiting receipt; any other value,
            // including negatives, reads as completed.
            if (item.status==0){
                tv_gift_status.text="待发货"
            }else if (item.status==1){
                tv_gift_status.text="待收货"
            }else{
                tv_gift_status.text="已完成"
            }
        }else if (type==2&&style==2){
            helper.setVisible(R.id.ll_right,false)
            helper.setText(R.id.tv_gift_num,"")
            gift_name.text= Html.fromHtml("赠送<font color='#FF8140'>${item.nickname}</font>${item.gift_name}")
            val tv_gift_status: TextView = helper.getView(R.id.tv_gift_status)
            if (item.status==0){
                tv_gift_status.text="待发货"
            }else if (item.status==1){
                tv_gift_status.text="待收货"
            }else{
                tv_gift_status.text="已完成"
            }
        }
    }
}
