/*
 * Shows a bottom sheet listing RejestTypeBean entries and reports the tapped row's index to a
 * delegate. initPopupContent builds the adapter, gives it the preselected value and the list, and
 * wires item clicks so the sheet is dismissed before the delegate hears the position.
 */
package com.dorromex.treevideo.utils.xpopupdialog

import android.content.Context
import android.support.v7.widget.LinearLayoutManager

import com.dorromex.treevideo.R
import com.dorromex.treevideo.ui.main.mine.wallet.translate.RejestTypeBean
import com.lxj.xpopup.core.BottomPopupView
import kotlinx.android.synthetic.main.xpo_item_select_sex_to.view.*

class SelectSexToDialog(context: Context, select:String, dataList:List<RejestTypeBean>, delegate: SelectSexToDialog.SelectSexToDialogDelegate):BottomPopupView(context){
    interface SelectSexToDialogDelegate {
        fun onSelect(position: Int)
    }
    var select = select
    // Read when a row is clicked, so reassigning it before that click changes which delegate is
    // told.
    var delegate = delegate
    var dataList = dataList
    var adapter: SelectAdapter?= null

    override fun getImplLayoutId(): Int =R.layout.xpo_item_select_sex_to

    override fun initPopupContent() {
        super.initPopupContent()
        adapter =SelectAdapter()
        adapter?.select = select
        recyclerView.layoutManager= LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false)
        recyclerView.adapter=adapter
        adapter?.setNewData(dataList)
        adapter?.setOnItemClickListener { adapter, view, position ->
            dismiss()
            delegate.onSelect(position)
        }
    }

}
