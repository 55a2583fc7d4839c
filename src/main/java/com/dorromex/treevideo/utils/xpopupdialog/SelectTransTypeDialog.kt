/*
 * Bottom sheet that inflates the same layout as SelectSexToDialog and keeps its constructor's
 * selected value, list and delegate in fields. Its content setup does only what BottomPopupView's
 * own initPopupContent does.
 */
package com.dorromex.treevideo.utils.xpopupdialog

import android.content.Context

import com.dorromex.treevideo.R
import com.dorromex.treevideo.ui.main.mine.wallet.translate.RejestTypeBean
import com.lxj.xpopup.core.BottomPopupView

class SelectTransTypeDialog(context: Context, select:String, dataList:List<RejestTypeBean>, delegate: SelectTransTypeDialog.SelectTransTypeDialogDelegate):BottomPopupView(context){
    interface SelectTransTypeDialogDelegate {
        fun onSelect(position: Int)
    }
    var select = select
    var delegate = delegate
    var dataList = dataList
    var adapter: SelectTransTypeAdapter?= null

    override fun getImplLayoutId(): Int =R.layout.xpo_item_select_sex_to

    override fun initPopupContent() {
        super.initPopupContent()
    }

}
