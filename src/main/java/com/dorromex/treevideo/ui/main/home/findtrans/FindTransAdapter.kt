/*
 * Binds one translator row: avatar and nickname, a translation-grade badge, a sex badge with age,
 * a level tag, and distance with online status. Each code is mapped through an if-chain. A value
 * outside the listed cases sets nothing, so that view keeps whatever the recycled holder last
 * showed.
 */
package com.dorromex.treevideo.ui.main.home.findtrans

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.utils.ImageLoader

class FindTransAdapter : BaseQuickAdapter<FindTransBean, BaseViewHolder>(R.layout.item_find_trans) {
    override fun convert(helper: BaseViewHolder, item: FindTransBean) {
        val iv_head_view = helper.getView<ImageView>(R.id.iv_head_view)
        ImageLoader.loadHead(mContext, iv_head_view, item.avatar)
        helper.setText(R.id.tv_nick_name, item.nickname)
        val rel_trans = helper.getView<RelativeLayout>(R.id.rel_trans)
        val ll_trans_status = helper.getView<LinearLayout>(R.id.ll_trans_status)
        val iv_trans = helper.getView<ImageView>(R.id.iv_trans)
        // 0 hides the badge. Values 1 to 4 show it with the c, b, a and s grade drawables in turn.
        if(item.translation == 0){
            rel_trans.visibility = View.GONE
        }
        else if(item.translation == 1){
            rel_trans.visibility = View.VISIBLE
            ll_trans_status.setBackgroundResource(R.drawable.bg_grade_c)
            iv_trans.setImageResource(R.mipmap.icon_fanydj_c)
        }
        else if(item.translation == 2){
            rel_trans.visibility = View.VISIBLE
            ll_trans_status.setBackgroundResource(R.drawable.bg_grade_b)
            iv_trans.setImageResource(R.mipmap.icon_fanydj_b)

        }
        else if(item.translation == 3){
            rel_trans.visibility = View.VISIBLE
            ll_trans_status.setBackgroundResource(R.drawable.bg_grade_a)
            iv_trans.setImageResource(R.mipmap.icon_fanydj_a)
        }
        else if(item.translation == 4){
            rel_trans.visibility = View.VISIBLE
            ll_trans_status.setBackgroundResource(R.drawable.bg_grade_s)
            iv_trans.setImageResource(R.mipmap.icon_fanydj_s)
        }

        val ll_sex_bg = helper.getView<LinearLayout>(R.id.ll_sex_bg)
        val iv_sex = helper.getView<ImageView>(R.id.iv_sex)
        val tv_age = helper.getView<TextView>(R.id.tv_age)
        val sex = item.sex
        // 1 selects the man drawables and 2 the women drawables. Age is shown for any sex value.
        if(sex == 1){
            ll_sex_bg.setBackgroundResource(R.drawable.shape_circle_sex_man)
            iv_sex.setBackgroundResource(R.mipmap.sex_men)
        }
        else if(sex == 2){
            ll_sex_bg.setBackgroundResource(R.drawable.shape_circle_sex_women)
            iv_sex.setBackgroundResource(R.mipmap.sex_women)
        }
        tv_age.text = "${item.age}"


        val tv_level = helper.getView<TextView>(R.id.tv_level)

        val level = item.level
        // 0, 1 and 2 prefix level_num with LV, VIP or SVIP; for example, level 1 with level_num 3
        // shows "VIP3". Nothing here ever hides tv_level.
        if(level == 0){
            tv_level.visibility = View.VISIBLE
            tv_level.text = "LV${item.level_num}"
            tv_level.setBackgroundResource(R.drawable.bg_user_level_lv)
        }
        else if(level == 1){
            tv_level.visibility = View.VISIBLE
            tv_level.text = "VIP${item.level_num}"
            tv_level.setBackgroundResource(R.drawable.bg_user_level_vip)
        }
        else if(level == 2){
            tv_level.visibility = View.VISIBLE
            tv_level.text = "SVIP${item.level_num}"
            tv_level.setBackgroundResource(R.drawable.bg_user_level_svip)
        }

        // Only 1 counts as online; any other value shows offline.
        val status = if(item.online_status == 1){
            mContext.resources.getString(R.string.online)
        }else{
            mContext.resources.getString(R.string.offline)
        }

        // Distance is inserted as given, followed by a middle dot and the status text.
        helper.setText(R.id.tv_juli,"${item.distance} · $status")


    }


}
