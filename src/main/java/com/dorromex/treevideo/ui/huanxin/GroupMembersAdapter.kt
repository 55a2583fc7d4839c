/*
 * Binds group members into list rows showing avatar, name, signature, sex, age, online state and a
 * check box. Callers set isDeleteMode to show or hide the check area on rows. Each member's
 * ischecked picks the box image, and taps on the avatar go to the adapter's child-click listener.
 */
package com.dorromex.treevideo.ui.huanxin

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.ui.huanxin.group.groupset.GroupMembersBean
import com.dorromex.treevideo.utils.ImageLoader

class GroupMembersAdapter : BaseQuickAdapter<GroupMembersBean, BaseViewHolder>(R.layout.item_group_members) {

    /**
     * Read only inside convert, so rows already on screen keep their old state until they are
     * bound again, for example after notifyDataSetChanged.
     */
    var isDeleteMode: Boolean = false

    override fun convert(helper: BaseViewHolder, item: GroupMembersBean) {
        val ll_check = helper.getView<LinearLayout>(R.id.ll_check)
        // Both branches set visibility because a recycled row would otherwise keep the state of
        // whatever member it showed before.
        if (isDeleteMode) {
            ll_check.visibility = View.VISIBLE
        } else {
            ll_check.visibility = View.GONE
        }

        val imageView = helper.getView<ImageView>(R.id.iv_user_head)
        ImageLoader.loadHead(mContext, imageView, item.avatar)

        helper.setText(R.id.tv_user_name, item.nickname)
        helper.setText(R.id.tv_user_signature, item.signature)

        val ll_sex = helper.getView<LinearLayout>(R.id.ll_sex)
        val img_sex = helper.getView<ImageView>(R.id.img_sex)
        val tv_age = helper.getView<TextView>(R.id.tv_age)

        // Sex 1 is man and 2 is woman. Any other value clears the backgrounds.
        when (item.sex) {
            1 ->{
                ll_sex.setBackgroundResource(R.drawable.shape_circle_sex_man)
                img_sex.setBackgroundResource(R.mipmap.sex_men)
            }
            2 ->{
                ll_sex.setBackgroundResource(R.drawable.shape_circle_sex_women)
                img_sex.setBackgroundResource(R.mipmap.sex_women)
            }
            else -> {
                ll_sex.setBackgroundResource(0)
                img_sex.setBackgroundResource(0)
            }
        }
        // Age is shown as its decimal digits, so 25 becomes "25".
        tv_age.text = item.age.toString()

        val tv_online_status = helper.getView<TextView>(R.id.tv_online_status)
        // Only 1 counts as online; 0 or any other value shows offline.
        if (item.online_status == 1) {
            tv_online_status.text = mContext.resources.getString(R.string.online)
        } else {
            tv_online_status.text = mContext.resources.getString(R.string.offline)
        }

        val iv_check = helper.getView<ImageView>(R.id.iv_check)
        // Both images are set explicitly, so a recycled row never keeps another member's check
        // state.
        if (item.ischecked) {
            iv_check.setImageResource(R.mipmap.checkbox_r)
        } else {
            iv_check.setImageResource(R.mipmap.checkbox_n)
        }
        // Avatar taps reach the adapter's item-child click listener rather than the row click
        // listener.
        helper.addOnClickListener(R.id.iv_user_head)
    }


}
