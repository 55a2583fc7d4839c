/*
 * Binds one group search result into the same item_searched row used for users, hiding the time
 * line and the sex badge that only users use. The button is shown only to non-members as a join
 * button, and its click goes to SearchActivity.
 */
package com.dorromex.treevideo.ui.main.home.recommend.search

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.ui.main.mine.myfriend.fragment.GroupItemBean
import com.dorromex.treevideo.utils.ImageLoader

class SearchGroupAdapter : BaseQuickAdapter<GroupItemBean, BaseViewHolder>(R.layout.item_searched)  {

    override fun convert(helper: BaseViewHolder, item: GroupItemBean) {
        val iv_head = helper.getView<ImageView>(R.id.iv_head)
        ImageLoader.loadHead(mContext, iv_head, item.group_logo)
        helper.setText(R.id.tv_name, item.group_name)
        helper.setText(R.id.tv_content, item.group_about)
        helper.setGone(R.id.tv_time, false)
        val tv_follow = helper.getView<TextView>(R.id.tv_follow)
        // is_member 1 hides the button. Any other value shows the join label.
        if (item.is_member == 1) {
            tv_follow.visibility = View.GONE
        } else {
            tv_follow.text = mContext.resources.getString(R.string.apply_join_in)
            tv_follow.visibility = View.VISIBLE
        }
        val llSex = helper.getView<LinearLayout>(R.id.ll_sex)
        llSex.visibility = View.GONE
        // Only the button is registered as a child click, and a tap elsewhere on the row reaches
        // the activity's item click listener, which opens the group info.
        helper.addOnClickListener(R.id.tv_follow)
    }

}
