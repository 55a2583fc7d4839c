/*
 * Binds each GroupItemBean into the shared item_frend row layout: the group name with its member
 * count, the group logo as the head image and the group about text, while the person-only sex/age
 * badge and level tag are hidden.
 */
package com.dorromex.treevideo.ui.main.mine.myfriend.fragment

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.utils.ImageLoader

class GroupAdapter : BaseQuickAdapter<GroupItemBean, BaseViewHolder>(R.layout.item_frend) {

    override fun convert(helper: BaseViewHolder, item: GroupItemBean) {

        // For example, a group named "Hikers" with 12 members shows "Hikers(12)".
        helper.setText(R.id.tv_nickame, item.group_name + "(" + item.member_nums + ")")

        var imgHead = helper.getView<ImageView>(R.id.img_head)
        ImageLoader.loadHead(mContext, imgHead, item.group_logo)

        var ll_sexAge = helper.getView<LinearLayout>(R.id.ll_sexAge)
        var ll_tag = helper.getView<LinearLayout>(R.id.ll_tag)

        ll_sexAge.visibility = View.GONE
        ll_tag.visibility = View.GONE

        helper.setText(R.id.tv_content, item.group_about)

    }
}
