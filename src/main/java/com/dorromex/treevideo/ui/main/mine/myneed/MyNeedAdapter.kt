/*
 * Binds each entry's title and number into an item row, and shows the call icon only when is_tel
 * is 1, the same test the activity uses before dialing.
 */
package com.dorromex.treevideo.ui.main.mine.myneed

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R

class MyNeedAdapter : BaseQuickAdapter<MyNeedBean.NeedBean, BaseViewHolder>(R.layout.item_my_need){
    override fun convert(helper: BaseViewHolder, item: MyNeedBean.NeedBean) {
        var ivList=helper.getView<ImageView>(R.id.iv_call)
        if(item.is_tel==1){
            ivList.visibility=View.VISIBLE
        }else{
            ivList.visibility=View.GONE
        }
        helper.setText(R.id.tv_title,item.title)
        helper.setText(R.id.tv_num,item.number)
    }

}
