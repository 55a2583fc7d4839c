/*
 * Binds one user search result into the shared item_searched row: avatar, name, signature, a
 * distance and time line, a follow button and a sex badge showing the age. Rows are recycled, so
 * every branch sets its views' state outright instead of relying on earlier values. The button and
 * avatar clicks are forwarded to SearchActivity, which looks the user up by position.
 */
package com.dorromex.treevideo.ui.main.home.recommend.search

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.ui.main.mine.myfriend.fragment.FriendItem
import com.dorromex.treevideo.utils.ImageLoader
import com.dorromex.treevideo.utils.LoginUtils

class SearchFriendAdapter : BaseQuickAdapter<FriendItem, BaseViewHolder>(R.layout.item_searched) {

    override fun convert(helper: BaseViewHolder, item: FriendItem) {
        val iv_head = helper.getView<ImageView>(R.id.iv_head)
        ImageLoader.loadHead(mContext, iv_head, item.avatar)
        helper.setText(R.id.tv_name, item.nickname)
        helper.setText(R.id.tv_content, item.signature)
        // Builds the text as distance, "·", a space and last_time. For example, distance 3 and
        // last_time "now" give "3· now".
        helper.setText(R.id.tv_time, item.distance.toString() + "·" + " " + item.last_time)
        val tv_follow = helper.getView<TextView>(R.id.tv_follow)
        val uid = item.uid
        val userInfo = LoginUtils.getUserInfo()
        // Your own row has no follow button. With no logged-in user, every row shows it.
        if (userInfo != null && uid == userInfo.uid){
            tv_follow.visibility = View.GONE
        }else{
            // 0 shows the follow label, and any other value shows the already-followed label.
            if (item.is_attention==0){
                tv_follow.text = mContext.resources.getString(R.string.fllow)
            }else{
                tv_follow.text = mContext.resources.getString(R.string.oready_follow)
            }
            tv_follow.visibility = View.VISIBLE
        }
        val llSex = helper.getView<LinearLayout>(R.id.ll_sex)
        val image_sex = helper.getView<ImageView>(R.id.image_sex)
        val tv_sex = helper.getView<TextView>(R.id.tv_sex)
        val sex = item.sex
        // Only 1 and 2 set a sex style; other values restore the layout's default badge.
        if (sex == 1) {
            llSex.setBackgroundResource(R.drawable.shape_circle_sex_man)
            image_sex.setBackgroundResource(R.mipmap.sex_men)
        } else if (sex == 2) {
            llSex.setBackgroundResource(R.drawable.shape_circle_sex_women)
            image_sex.setBackgroundResource(R.mipmap.sex_women)
        } else {
            llSex.setBackgroundResource(R.drawable.shape_circle_sex_man)
            image_sex.setBackgroundResource(0)
        }
        tv_sex.text = item.age.toString()
        // Registers the child clicks that SearchActivity's item-child listener tells apart by view
        // id.
        helper.addOnClickListener(R.id.tv_follow)
        helper.addOnClickListener(R.id.iv_head)
    }

}
