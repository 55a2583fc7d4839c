/*
 * Binds each FriendItem into the item_frend row layout: nickname, avatar, a sex/age badge, a level
 * tag, the signature, and a line joining distance and add time. The badge and tag backgrounds are
 * chosen from the item's sex and level codes. Avatar taps are registered as child clicks, so the
 * hosting screen handles them through the adapter's child-click listener.
 */
package com.dorromex.treevideo.ui.main.mine.myfriend.fragment

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.utils.ImageLoader

class NomalAdapter : BaseQuickAdapter<FriendItem, BaseViewHolder>(R.layout.item_frend) {

    var type = 0

    override fun convert(helper: BaseViewHolder, item: FriendItem) {

        helper.setText(R.id.tv_nickame, item.nickname)

        var imgHead = helper.getView<ImageView>(R.id.img_head)
        ImageLoader.loadHead(mContext, imgHead, item.avatar)

        var ll_sexAge = helper.getView<LinearLayout>(R.id.ll_sexAge)
        var sexImg = helper.getView<ImageView>(R.id.sexImg)
        var tv_age = helper.getView<TextView>(R.id.tv_age)

        var ll_tag = helper.getView<LinearLayout>(R.id.ll_tag)
        var tv_tag = helper.getView<TextView>(R.id.tv_tag)

        //1:男  2:女
        val sex = item.sex
        // Only sex 1 (male) and sex 2 (female) change the badge and icon backgrounds; any other
        // value leaves them as they are.
        if (sex == 1) {
            ll_sexAge.setBackgroundResource(R.drawable.shape_circle_sex_man)
            sexImg.setBackgroundResource(R.mipmap.sex_men)
        } else if (sex == 2) {
            ll_sexAge.setBackgroundResource(R.drawable.shape_circle_sex_women)
            sexImg.setBackgroundResource(R.mipmap.sex_women)
        }
        tv_age.text = item.age.toString()

        // The tag is always shown here, unlike in GroupAdapter, which hides it in the same layout.
        ll_tag.visibility=View.VISIBLE
        //用户等级 0:lv  1:vip  2:svip
        if (item.level === 0) {//LV
            tv_tag.text = "LV" + item.level_num
            ll_tag.setBackgroundResource(R.drawable.bg_user_level_lv)
        } else if (item.level === 1) {//VIP
            tv_tag.text = "VIP" + item.level_num
            ll_tag.setBackgroundResource(R.drawable.bg_user_level_vip)
        } else if (item.level === 2) {//SVIP
            tv_tag.text = "SVIP" + item.level_num
            ll_tag.setBackgroundResource(R.drawable.bg_user_level_svip)
        }

        helper.setText(R.id.tv_content, item.signature)

        // For example, distance "1.2km" and add_time "10:30" give "1.2km· 10:30".
        helper.setText(R.id.tv_timeright, item.distance + "· " + item.add_time)

        // Avatar taps reach the host through the adapter's child-click listener, not the row
        // click.
        helper.addOnClickListener(R.id.img_head)

    }
}
