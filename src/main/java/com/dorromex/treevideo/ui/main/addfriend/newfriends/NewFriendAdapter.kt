/*
 * Fills one item_newfriend row per NewFriendBean. It loads the avatar and name, then a level
 * badge, a sex badge with age, the add time and the action buttons chosen by status. Clicks on the
 * avatar and, for pending rows, on the two buttons are registered as child clicks. That lets the
 * host receive them through BaseQuickAdapter's child click listener. Rows are recycled, so a case
 * this code does not set keeps whatever the reused view last showed.
 */
package com.dorromex.treevideo.ui.main.addfriend.newfriends

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.utils.ImageLoader

class NewFriendAdapter : BaseQuickAdapter<NewFriendBean, BaseViewHolder>(R.layout.item_newfriend) {
    override fun convert(helper: BaseViewHolder, item: NewFriendBean) {
        ImageLoader.loadHead(mContext, helper.getView<ImageView>(R.id.iv_avatar), item.avatar)

        helper.setText(R.id.tv_name, item.nickname)

        val tvlevel: TextView = helper.getView<TextView>(R.id.tv_level)
        // The prefix is chosen by level and followed by level_num. For example, level 1 with
        // level_num 3 shows "VIP3" on the VIP background. A level outside 0 to 2 leaves the badge
        // text and background unchanged.
        when (item.level) {
            0 -> {
                tvlevel.text = "LV" + item.level_num.toString()
                tvlevel.setBackgroundResource(R.drawable.bg_user_level_lv)
            }

            1 -> {
                tvlevel.text = "VIP" + item.level_num.toString()
                tvlevel.setBackgroundResource(R.drawable.bg_user_level_vip)
            }

            2 -> {
                tvlevel.text = "SVIP" + item.level_num.toString()
                tvlevel.setBackgroundResource(R.drawable.bg_user_level_svip)
            }
        }

        val shape: LinearLayout = helper.getView<LinearLayout>(R.id.ll_shape)
        val ivSex: ImageView = helper.getView<ImageView>(R.id.iv_sex)
        val tvAge: TextView = helper.getView<TextView>(R.id.tv_age)
        // 1 picks the man drawables and 2 the woman drawables. Any other value clears both views.
        when (item.sex) {
            1 -> {
                shape.setBackgroundResource(R.drawable.shape_circle_sex_man)
                ivSex.setBackgroundResource(R.mipmap.sex_men)
            }
            2 -> {
                shape.setBackgroundResource(R.drawable.shape_circle_sex_women)
                ivSex.setBackgroundResource(R.mipmap.sex_women)
            }
            else -> {
                shape.setBackgroundResource(0)
                ivSex.setBackgroundResource(0)
            }
        }
        // Age is shown for every row, even when the sex badge is cleared.
        tvAge.text = item.age.toString()
        helper.setText(R.id.tv_date, item.add_time)

        val tvLeft: TextView = helper.getView<TextView>(R.id.tv_left)
        val tvRight: TextView = helper.getView<TextView>(R.id.tv_right)
        when (item.status) {//status  0待处理 1已同意 2已拒绝
            // Only pending rows show both buttons and register clicks on them. The host can then
            // act on agree or refuse.
            0 -> {
                tvLeft.visibility = View.VISIBLE
                tvRight.visibility = View.VISIBLE

                tvLeft.text = mContext.resources.getString(R.string.agree)
                tvRight.text = mContext.resources.getString(R.string.refuse)
                helper.addOnClickListener(R.id.tv_left)
                helper.addOnClickListener(R.id.tv_right)

            }
            // Agreed and refused rows hide the right button and turn the left one into a fixed
            // label.
            1 -> {
                tvRight.visibility = View.GONE
                tvLeft.visibility = View.VISIBLE
                tvLeft.text = mContext.resources.getString(R.string.Has_agreed_to)
            }
            2 -> {
                tvRight.visibility = View.GONE
                tvLeft.visibility = View.VISIBLE

                tvLeft.text = mContext.resources.getString(R.string.Has_refused_to)
            }
        }
        // The avatar click is registered for every row, whatever its status.
        helper.addOnClickListener(R.id.iv_avatar)

    }

}
