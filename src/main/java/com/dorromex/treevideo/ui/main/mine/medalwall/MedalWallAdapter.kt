/*
 * Binds each medal to a grid cell. The name is always shown, the obtained date and its label
 * appear only when a date is present, and is_obtain chooses between an unlocked and a locked look.
 */
package com.dorromex.treevideo.ui.main.mine.medalwall

import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.utils.ImageLoader

class MedalWallAdapter :
    BaseQuickAdapter<MedalWallBean.ListBean, BaseViewHolder>(R.layout.item_medal_wall) {
    override fun convert(helper: BaseViewHolder?, item: MedalWallBean.ListBean?) {

        helper?.run {
            setText(R.id.tv_medal_title,item?.medal_name)
            // setGone with false hides the view. A null or empty date hides both time views, so
            // that cell shows no time row at all.
            if (TextUtils.isEmpty(item?.obtain_date)){
                setGone(R.id.tv_timer,false)
                setGone(R.id.tv_time_text,false)
            }else{
                setGone(R.id.tv_timer,true)
                setText(R.id.tv_timer,item?.obtain_date)
                setGone(R.id.tv_time_text,true)
            }
        }

        val imag=helper?.getView<ImageView>(R.id.iv_medal_img)
        val lyBar=helper?.getView<LinearLayout>(R.id.layout_bar)
        // Only is_obtain equal to 1 counts as unlocked and loads the remote image. A value of 0,
        // any other value or a null item gets the fixed locked picture, label and disabled bar.
        if (item!=null&&item.is_obtain==1){
            ImageLoader.loadImage(mContext,imag,item.medal_img)
            helper?.setText(R.id.tv_medal_state,"已解锁")
            lyBar?.setBackgroundResource(R.mipmap.medal_img_bar_n)
        }else{
            imag?.setImageResource(R.mipmap.medal_img_unlock)
            helper?.setText(R.id.tv_medal_state,"待解锁")
            lyBar?.setBackgroundResource(R.mipmap.medal_img_bar_disable)
        }

    }



}
