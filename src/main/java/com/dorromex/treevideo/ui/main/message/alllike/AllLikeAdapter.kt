/*
 * Binds each MessageBean into an item_all_like row, choosing the row style from the adapter-wide
 * type field rather than from the item. Types 2 and 3 show a content text, the avatar and an
 * optional picture. Type 4 shows a follow button styled by is_friends, and any other type shows a
 * fixed icon and name. The caller sets type before binding; because it applies to every row, rows
 * already bound keep their old style until they are rebound. Taps on the follow button and the
 * avatar reach the adapter's child click listener.
 */
package com.dorromex.treevideo.ui.main.message.alllike

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.ui.main.mine.message.MessageBean
import com.dorromex.treevideo.utils.ImageLoader

class AllLikeAdapter : BaseQuickAdapter<MessageBean, BaseViewHolder>(R.layout.item_all_like) {

    /**
     * Sets the row style for all items and defaults to 2. Values 2 and 3 share one branch, 4 has
     * its own, and any other value falls to the last branch.
     */
    var type = 2

    override fun convert(helper: BaseViewHolder, item: MessageBean) {
        val image_head = helper.getView<ImageView>(R.id.image_head)
        val iv_pic = helper.getView<ImageView>(R.id.iv_pic)
        val tv_follow = helper.getView<TextView>(R.id.tv_follow)
        // Rows are recycled, so every branch sets the visibility of tv_follow and iv_pic itself.
        // Skipping one would leave the previous item's state on screen.
        when(type){
            2,3->{
                tv_follow.visibility = View.GONE
                // Type 2 shows noti_conent and type 3 shows dynamic_content. For example, type 3
                // with an empty dynamic_img shows the text and no picture.
                helper.setText(R.id.tv_content, if(type == 2) item.noti_conent else item.dynamic_content)
                ImageLoader.loadHead(mContext, image_head, item.avatar)
                if(TextUtils.isEmpty(item.dynamic_img)){
                    iv_pic.visibility = View.GONE
                }else {
                    iv_pic.visibility = View.VISIBLE
                    ImageLoader.loadImage(mContext, iv_pic, item.dynamic_img)
                }
                helper.setText(R.id.tv_name, item.nickname)
                helper.setText(R.id.tv_time, item.add_time)
            }
            4-> {
                // is_friends values 1 and 3 get the muted border and hint colour. Value 2 and
                // any unknown value get the follow style.
                if (item.is_friends == 1) {
                    tv_follow.text = "互相关注"
                    tv_follow.setBackgroundResource(R.drawable.bg_btn_border_follow_1)
                    tv_follow.setTextColor(mContext.resources.getColor(R.color.color_hint))
                } else if (item.is_friends == 2) {
                    tv_follow.text = "+关注"
                    tv_follow.setBackgroundResource(R.drawable.bg_btn_border_follow_2)
                    tv_follow.setTextColor(mContext.resources.getColor(R.color.color_wait))
                } else if (item.is_friends == 3) {
                    tv_follow.text = "已关注"
                    tv_follow.setBackgroundResource(R.drawable.bg_btn_border_follow_1)
                    tv_follow.setTextColor(mContext.resources.getColor(R.color.color_hint))
                } else {
                    tv_follow.text = "+关注"
                    tv_follow.setBackgroundResource(R.drawable.bg_btn_border_follow_2)
                    tv_follow.setTextColor(mContext.resources.getColor(R.color.color_wait))
                }
                iv_pic.visibility = View.GONE
                tv_follow.visibility = View.VISIBLE
                ImageLoader.loadHead(mContext, image_head, item.avatar)
                helper.setText(R.id.tv_name, item.nickname)
                helper.setText(R.id.tv_content, item.noti_conent)
                helper.setText(R.id.tv_time, item.add_time)
            }
            else -> {
                // This branch uses a fixed image resource instead of the avatar and a fixed name.
                // Only noti_conent and add_time come from the item.
                image_head.setImageResource(R.mipmap.news_icon_task_assistant)
                iv_pic.visibility = View.GONE
                tv_follow.visibility = View.GONE
                helper.setText(R.id.tv_name, "任务助手")
                helper.setText(R.id.tv_content, item.noti_conent)
                helper.setText(R.id.tv_time, item.add_time)
            }
        }
        // Both ids are registered in every branch, even when tv_follow is hidden. The child click
        // listener therefore has to tell them apart by view id.
        helper.addOnClickListener(R.id.tv_follow)
        helper.addOnClickListener(R.id.image_head)
    }

}
