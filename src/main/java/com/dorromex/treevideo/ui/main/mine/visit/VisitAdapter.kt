/*
 * Renders each VisitBean as a date heading above a nested, non-scrolling list of its
 * InformationBean entries, shown through InformationAdapter. Tapping a portrait in the nested list
 * opens the user detail screen for that entry's uid.
 */
package com.dorromex.treevideo.ui.main.mine.visit

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.ui.main.find.information.InformationAdapter
import com.dorromex.treevideo.ui.main.home.userdetail.UserDetailActivity

/**
 * 最近访问
 */
class VisitAdapter : BaseQuickAdapter<VisitBean, BaseViewHolder>(R.layout.item_visit) {

    override fun convert(helper: BaseViewHolder, item: VisitBean) {
        helper.setText(R.id.tv_date, item.date)
        // A new layout manager and adapter are set on every bind, so a recycled row never shows
        // the previous group's entries.
        val recyclerView = helper.getView<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = object :LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false){
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        val adapter = InformationAdapter()
        recyclerView.adapter = adapter

        adapter.setNewData(item.list)
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.item_information_iv_portrait -> {
                    //用户详情
                    val intent = Intent()
                    intent.setClass(mContext, UserDetailActivity().javaClass)
                    // position indexes the inner list, and item is the group bound in this call,
                    // so the uid belongs to the tapped entry.
                    intent.putExtra("uid", item.list[position].uid.toString())
                    mContext.startActivity(intent)
                }
            }
        }
    }
}
