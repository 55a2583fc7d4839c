/*
 * Binds each RejestTypeBean row to a TextView that shows its name, and highlights the row whose
 * id, as a string, equals select.
 */
package com.dorromex.treevideo.utils.xpopupdialog

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.ui.main.mine.wallet.translate.RejestTypeBean

class SelectTransTypeAdapter : BaseQuickAdapter<RejestTypeBean, BaseViewHolder>(R.layout.xpo_item_select_rejust) {
    /**
     * Compared with item.id.toString(), so an id of 3 matches only "3"; convert reads it for each
     * row as it binds.
     */
    var select: String = ""
    override fun convert(helper: BaseViewHolder, item: RejestTypeBean) {
          var tvSex = helper.getView<TextView>(R.id.tv_rejust)
          if (tvSex != null) {
               tvSex.setText(item.name)
            }
          // Both branches set both the background and the text color, so a recycled view never
          // keeps a stale highlight.
          if (select==item.id.toString()){
              tvSex.setBackgroundResource(R.drawable.bg_btn_border_23)
              tvSex.setTextColor(mContext.getResources().getColor(R.color.white))
          }else{
              tvSex.setBackgroundResource(R.drawable.bg_btn_border_23_n)
              tvSex.setTextColor(mContext.getResources().getColor(R.color.color_text))
           }
      }

}
