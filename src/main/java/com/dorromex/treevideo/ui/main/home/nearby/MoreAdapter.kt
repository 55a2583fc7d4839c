/*
 * Shows each MoreBean as a title above a single-choice row of tags. Each bind gives the row a
 * fresh TagAdapter that colors its tags from their isSelected flags. A tag click moves the flag to
 * the clicked entry and then calls the registered OnRefreshData. The colors are read from the
 * flags only when the tag views are built.
 */
package com.dorromex.treevideo.ui.main.home.nearby

import android.content.Context
import android.graphics.Color
import android.support.constraint.ConstraintLayout
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class MoreAdapter(data: List<MoreBean>, internal var context: Context) : BaseQuickAdapter<MoreBean, BaseViewHolder>(R.layout.item_more_item, data) {
    /**
     * Only one listener is kept, and a later set replaces it. With none set, a click still updates
     * the flags.
     */
    private var onRefreshData: OnRefreshData? = null

    fun setOnRefreshData(onRefreshData: OnRefreshData) {

        this.onRefreshData = onRefreshData
    }


    override fun convert(helper: BaseViewHolder, item: MoreBean) {

        helper.getView<TextView>(R.id.tv_more_title).text = item.title
        var flowlayout = helper.getView<TagFlowLayout>(R.id.flowlayout_more)
        var llMoreBg=helper.getView<ConstraintLayout>(R.id.ll_more_bg)
        // Because a new adapter is made on every bind, the tag views are rebuilt from the current
        // isSelected flags whenever the row is bound.
        var mAdapter = object : TagAdapter<MoreBean.MoreIteamBean>(item.moreIteamBeanList) {
            override fun getView(parent: FlowLayout?, position: Int, t: MoreBean.MoreIteamBean?): View {
                // The layout root must be a TextView carrying the id tv_more_str. A TextView has
                // no children, so findViewById below can only match the view itself.
                val tv = LayoutInflater.from(context).inflate(R.layout.item_flowlayout_more, llMoreBg, false) as TextView
                tv.text = item.moreIteamBeanList[position].name
                // A null entry throws here. Selected tags get orange text and the
                // bg_btn_border_color_main background; the others get dark grey text and the
                // bg_btn_border_ff999999 background.
                if (t!!.isSelected) {
                    tv.findViewById<TextView>(R.id.tv_more_str).setTextColor(Color.rgb(255, 129, 64))
                    tv.findViewById<TextView>(R.id.tv_more_str).setBackgroundResource(R.drawable.bg_btn_border_color_main)
                } else {
                    tv.findViewById<TextView>(R.id.tv_more_str).setTextColor(Color.rgb(51,51,51))
                    tv.findViewById<TextView>(R.id.tv_more_str).setBackgroundResource(R.drawable.bg_btn_border_ff999999)
                }
                return tv
            }
        }
        // Caps the library's own selection at one tag, matching the single flag kept in the data.
        flowlayout!!.setMaxSelectCount(1)
        // 设置点击事件
        flowlayout.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
            override fun onTagClick(view: View, position: Int, parent: FlowLayout): Boolean {
                Toast.makeText(mContext, item.moreIteamBeanList[position].name, Toast.LENGTH_SHORT).show()
                // Clearing every flag first keeps exactly one entry selected; for example,
                // clicking index 2 of four entries leaves only index 2 true.
                for (x in 0 until item.moreIteamBeanList.size) {
                    item.moreIteamBeanList[x].isSelected = false
                }
                item.moreIteamBeanList[position].isSelected = true



                onRefreshData?.refreshData()

                return true
            }
        })

        flowlayout.adapter = mAdapter
    }


    interface OnRefreshData {
        fun refreshData()
    }
}
