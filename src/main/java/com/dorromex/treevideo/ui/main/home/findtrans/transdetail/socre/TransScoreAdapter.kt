/*
 * Binds one review row: the avatar, the comment text, the nickname, the time, the numeric score
 * drawn as up to five filled stars, and a sex badge with the age. Visibility of the comment text
 * depends on the logged-in user's member_benefits flag, not on the item. Because rows are
 * recycled, any field this method leaves unset keeps the value from the item that last used the
 * view.
 */
package com.dorromex.treevideo.ui.main.home.findtrans.transdetail.socre

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.utils.ImageLoader
import com.dorromex.treevideo.utils.LoginUtils

class TransScoreAdapter : BaseQuickAdapter<TransScoreBean.ScroeItem, BaseViewHolder>(R.layout.item_trans_score) {

    override fun convert(helper: BaseViewHolder, item: TransScoreBean.ScroeItem) {
        val avatarImg: ImageView = helper.getView(R.id.ll_avatar)
        ImageLoader.loadHead(mContext, avatarImg, item.avatar)

        val tv_info = helper.getView<TextView>(R.id.tv_info)
        helper.setText(R.id.tv_info, item.info)
        // The text is always bound but shown only when viewcomment is exactly 1; with no logged-in
        // user the safe call yields null, so the comment stays hidden.
        if (LoginUtils.getUserInfo()?.member_benefits?.viewcomment == 1) {
            tv_info.visibility = View.VISIBLE
        } else {
            tv_info.visibility = View.GONE
        }

        helper.setText(R.id.m_nickname, item.nickname)
        helper.setText(R.id.m_time, item.time)
        // A score of 4 becomes "4" followed by the socre string.
        helper.setText(R.id.m_score, item.num.toString() + mContext.resources.getString(R.string.socre))

        val m_star1 = helper.getView<ImageView>(R.id.m_star1)
        val m_star2 = helper.getView<ImageView>(R.id.m_star2)
        val m_star3 = helper.getView<ImageView>(R.id.m_star3)
        val m_star4 = helper.getView<ImageView>(R.id.m_star4)
        val m_star5 = helper.getView<ImageView>(R.id.m_star5)

        // Only exact values 0 to 5 match; any other num skips every branch, so the stars keep the
        // images the recycled row last showed.
        if (item.num == 0) {
            m_star1.setImageResource(R.mipmap.icon_star_n)
            m_star2.setImageResource(R.mipmap.icon_star_n)
            m_star3.setImageResource(R.mipmap.icon_star_n)
            m_star4.setImageResource(R.mipmap.icon_star_n)
            m_star5.setImageResource(R.mipmap.icon_star_n)
        } else if(item.num == 1){
            m_star1.setImageResource(R.mipmap.icon_star_s)
            m_star2.setImageResource(R.mipmap.icon_star_n)
            m_star3.setImageResource(R.mipmap.icon_star_n)
            m_star4.setImageResource(R.mipmap.icon_star_n)
            m_star5.setImageResource(R.mipmap.icon_star_n)
        }else if (item.num == 2) {
            m_star1.setImageResource(R.mipmap.icon_star_s)
            m_star2.setImageResource(R.mipmap.icon_star_s)
            m_star3.setImageResource(R.mipmap.icon_star_n)
            m_star4.setImageResource(R.mipmap.icon_star_n)
            m_star5.setImageResource(R.mipmap.icon_star_n)
        } else if (item.num == 3) {
            m_star1.setImageResource(R.mipmap.icon_star_s)
            m_star2.setImageResource(R.mipmap.icon_star_s)
            m_star3.setImageResource(R.mipmap.icon_star_s)
            m_star4.setImageResource(R.mipmap.icon_star_n)
            m_star5.setImageResource(R.mipmap.icon_star_n)
        } else if (item.num == 4) {
            m_star1.setImageResource(R.mipmap.icon_star_s)
            m_star2.setImageResource(R.mipmap.icon_star_s)
            m_star3.setImageResource(R.mipmap.icon_star_s)
            m_star4.setImageResource(R.mipmap.icon_star_s)
            m_star5.setImageResource(R.mipmap.icon_star_n)
        } else if (item.num == 5) {
            m_star1.setImageResource(R.mipmap.icon_star_s)
            m_star2.setImageResource(R.mipmap.icon_star_s)
            m_star3.setImageResource(R.mipmap.icon_star_s)
            m_star4.setImageResource(R.mipmap.icon_star_s)
            m_star5.setImageResource(R.mipmap.icon_star_s)
        }

        val ll_bg = helper.getView<LinearLayout>(R.id.ll_bg)
        val iv_bg = helper.getView<ImageView>(R.id.iv_bg)
        val tv_age = helper.getView<TextView>(R.id.tv_age)

        // 1 = male, 2 = female
        if (item.sex == 1) {

            ll_bg.setBackgroundResource(R.drawable.shape_circle_sex_man)
            iv_bg.setBackgroundResource(R.mipmap.sex_men)


        } else if (item.sex == 2) {
            ll_bg.setBackgroundResource(R.drawable.shape_circle_sex_women)
            iv_bg.setBackgroundResource(R.mipmap.sex_women)


        }
        // The age is set on every bind, whatever the sex value.
        tv_age.text = item.age.toString()
    }
}
