/*
 * Binds each FansBean to the item_fans layout. It loads the avatar through ImageLoader, sets the
 * nickname and signature as text, and styles the follow control according to is_friends. A value
 * of 0 shows the bg_foucs background with the icon visible and white label text. A value of 1
 * shows bg_foucs_n, hides the icon and uses a different label in the hint color. In both states
 * the control's clicks are registered, so FansActivity's child-click listener receives them.
 */
package com.dorromex.treevideo.ui.main.mine.fans

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.utils.ImageLoader

class FansAdapter: BaseQuickAdapter<FansBean,BaseViewHolder>(R.layout.item_fans) {
    override fun convert(helper: BaseViewHolder?, item: FansBean?) {
        ImageLoader.loadHead(mContext,helper?.getView(R.id.iv_head),item?.avatar)
        // The nickname view id comes from the easeui library's R class, not this app's R.
        helper?.setText(com.hyphenate.easeui.R.id.tv_nickname,item?.nickname)
        helper?.setText(R.id.tv_context,item?.signature)
        val is_friends = item?.is_friends
        if (is_friends ==0){
            val ll_guanzhu : LinearLayout? = helper?.getView(R.id.ll_guanzhu)
            val iv_guanzhu : ImageView? = helper?.getView(R.id.iv_guanzhu)
            val tv_guanzhu : TextView? = helper?.getView(R.id.tv_guanzhu)

            ll_guanzhu?.background = mContext.resources.getDrawable(R.drawable.bg_foucs)
            iv_guanzhu?.visibility = View.VISIBLE
            tv_guanzhu?.text = "\u5173\u6ce8"
            tv_guanzhu?.setTextColor(mContext.resources.getColor(R.color.white))
            // addOnClickListener routes taps on ll_guanzhu to the adapter's item-child click
            // listener, which FansActivity sets.
            helper?.addOnClickListener(R.id.ll_guanzhu)
        }else if (is_friends ==1){
            val ll_guanzhu : LinearLayout? = helper?.getView(R.id.ll_guanzhu)
            val iv_guanzhu : ImageView? = helper?.getView(R.id.iv_guanzhu)
            val tv_guanzhu : TextView? = helper?.getView(R.id.tv_guanzhu)

            ll_guanzhu?.background = mContext.resources.getDrawable(R.drawable.bg_foucs_n)
            iv_guanzhu?.visibility = View.GONE
            tv_guanzhu?.text = "\u4e92\u76f8\u5173\u6ce8"
            tv_guanzhu?.setTextColor(mContext.resources.getColor(R.color.color_hint))
            helper?.addOnClickListener(R.id.ll_guanzhu)
        }

    }


}
