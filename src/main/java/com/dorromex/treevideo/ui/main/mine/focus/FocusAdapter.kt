/*
 * Binds each FocusBean to an item_focus row: the avatar, nickname, signature and a follow button.
 * The button's label and colours depend on is_friends. The button is registered as a child click,
 * so FocusActivity receives taps on it with the row position.
 */
package com.dorromex.treevideo.ui.main.mine.focus

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.utils.ImageLoader

class FocusAdapter : BaseQuickAdapter<FocusBean, BaseViewHolder>(R.layout.item_focus) {
    override fun convert(helper: BaseViewHolder?, item: FocusBean?) {
        val headImg: ImageView? = helper?.getView(R.id.civ_head)
        ImageLoader.loadHead(mContext, headImg, item?.avatar)
        // The nickname view id comes from the easeui library's R class, not the app's.
        helper?.setText(com.hyphenate.easeui.R.id.tv_nickname,item?.nickname)
        helper?.setText(R.id.tv_context,item?.signature)
        // Only 0 and 1 are handled. Both set the same background and hint colour but use a
        // different label, and any other value skips this block.
        when(item?.is_friends){
            0->{
                val container: LinearLayout? = helper?.getView(R.id.ll_guanzhu)
                val img: ImageView? = helper?.getView(R.id.iv_guanzhu)
                val text: TextView? = helper?.getView(R.id.tv_guanzhu)
                container?.background = mContext.resources.getDrawable(R.drawable.bg_foucs_n)
                img?.visibility = View.GONE
                text?.text = "已关注"
                text?.setTextColor(mContext.resources.getColor(R.color.color_hint))
            }
            1->{
                val container: LinearLayout? = helper?.getView(R.id.ll_guanzhu)
                val img: ImageView? = helper?.getView(R.id.iv_guanzhu)
                val text: TextView? = helper?.getView(R.id.tv_guanzhu)
                container?.background = mContext.resources.getDrawable(R.drawable.bg_foucs_n)
                img?.visibility = View.GONE
                text?.text = "互相关注"
                text?.setTextColor(mContext.resources.getColor(R.color.color_hint))
            }
        }
        // Registered on every bind, so FocusActivity's item-child listener fires for this row's
        // button.
        helper?.addOnClickListener(R.id.ll_guanzhu)
    }
}
