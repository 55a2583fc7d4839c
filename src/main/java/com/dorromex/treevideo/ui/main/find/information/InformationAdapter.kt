/*
 * Binds each InformationBean to one item_information row. Each row shows the avatar, the nickname,
 * a distance·status line, and a sex badge with the age. The portrait is registered as a child
 * click target, so the host's item child click listener receives taps on it.
 */
package com.dorromex.treevideo.ui.main.find.information

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.utils.ImageLoader

class InformationAdapter : BaseQuickAdapter<InformationBean, BaseViewHolder>(R.layout.item_information) {


    override fun convert(helper: BaseViewHolder, item: InformationBean) {
        // Registering the portrait makes BaseQuickAdapter report its taps as an item child click
        // instead of a whole-row click.
        helper.addOnClickListener(R.id.item_information_iv_portrait)
        var avatarView: ImageView = helper.getView(R.id.item_information_iv_portrait)
        ImageLoader.loadHead(mContext, avatarView, item.avatar)
        helper.setText(R.id.item_information_tv_name, item.nickname)
        // Only 0 counts as offline; any other value, including the bean's default of 1, shows the
        // online string.
        var statusStr: String = if (item.online_status == 0) {
            mContext.resources.getString(R.string.offline)
        } else {
            mContext.resources.getString(R.string.online)
        }
        // For example, distance "1.2km" with online_status 0 gives "1.2km·" followed by the
        // offline string.
        helper.setText(R.id.item_information_tv_status, item.distance + "·" + statusStr)
        var sexBackground: LinearLayout = helper.getView(R.id.item_information_ll_bg)
        var sexIcon: ImageView = helper.getView(R.id.item_information_iv_sex)
        var tvSex: TextView = helper.getView(R.id.item_information_tv_sex)

        // Only 1 and 2 set the backgrounds; any other value clears both views.
        when (item.sex) {
            1 -> {
                sexBackground.setBackgroundResource(R.drawable.shape_circle_sex_man)
                sexIcon.setBackgroundResource(R.mipmap.sex_men)
            }
            2 -> {
                sexBackground.setBackgroundResource(R.drawable.shape_circle_sex_women)
                sexIcon.setBackgroundResource(R.mipmap.sex_women)
            }
            else -> {
                // Resource id 0 removes the background, so a recycled row does not keep the badge
                // of the item it showed before.
                sexBackground.setBackgroundResource(0)
                sexIcon.setBackgroundResource(0)
            }
        }
        // age is an Int, so it is turned into text before assignment; a bean without an age shows
        // 0.
        tvSex.text = item.age.toString()
    }


}
