/*
 * Bottom popup where a user picks one membership package and pays for it from their account
 * balance. initPopupContent builds the horizontal package list, shows the balance, sets tab and
 * end-time visibility from vipLevel, and wires every click handler. The VIP and SVIP tabs only
 * restyle themselves and tell the delegate, which can then push a new list through setDataList.
 * Selection lives in each bean's ischecked flag; the item click handler leaves at most one
 * checked, and submit reads it back to find the id passed to onPay.
 */
package com.dorromex.treevideo.utils.xpopupdialog

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.dorromex.treevideo.R
import com.dorromex.treevideo.ui.main.mine.member.MemberActivity
import com.dorromex.treevideo.ui.main.mine.share.convertvip.ConvertVipBean
import com.dorromex.treevideo.utils.LoginUtils
import com.dorromex.treevideo.utils.utilcode.ToastUtils
import com.lxj.xpopup.core.BottomPopupView

import org.jetbrains.anko.startActivity

class VipOpenDialog(
    context: Context,
    var list: List<ConvertVipBean>,
    var vipLevel: Int,
    var delegate: VipOpenDialogDelegate
) : BottomPopupView(context) {

    var adapter: VipOpenAdapter? = null
    /**
     * Read only once, in initPopupContent, so it must be set before the popup first builds its
     * content; later changes are not shown.
     */
    var vip_end_time: String = ""

    override fun getImplLayoutId(): Int {
        return R.layout.xpo_item_vip_open
    }

    override fun initPopupContent() {
        super.initPopupContent()

        //初始化recycleview
        val recycleView = findViewById<RecyclerView>(R.id.recyclerView)
        recycleView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        adapter = VipOpenAdapter()
        recycleView.adapter = adapter
        // Tapping a card toggles it and unchecks all others, so tapping the same card twice leaves
        // nothing selected.
        adapter?.setOnItemClickListener { adapter, view, i ->
            val list = adapter.data as List<ConvertVipBean>
            val size = list.size
            for (index in 0 until size) {
                if (index == i) {
                    list[index].ischecked = !list[index].ischecked
                } else {
                    list[index].ischecked = false
                }
            }
            adapter.notifyDataSetChanged()
        }
        // The constructor's list is loaded only after the adapter exists; a setDataList call made
        // before this point returns without effect.
        adapter?.setNewData(this.list)

        val tvBlance = findViewById<TextView>(R.id.tv_blance)
        tvBlance.text =
            "${LoginUtils.getUserInfo()?.now_money}" + context.resources.getString(R.string.yuan)

        // vipLevel 0 shows the tabs without the end time, 1 shows both, and any other value hides
        // the tabs and shows only the end time.
        if (vipLevel == 0) { ///非会员

            findViewById<LinearLayout>(R.id.ll_nomal).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_end_time).visibility = View.GONE

        }else if (vipLevel == 1) { //vip
            findViewById<LinearLayout>(R.id.ll_nomal).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_end_time).visibility = View.VISIBLE

        }else { //svip
            findViewById<LinearLayout>(R.id.ll_nomal).visibility = View.GONE
            findViewById<TextView>(R.id.tv_end_time).visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.tv_end_time).text = vip_end_time
        // The two tab handlers mirror each other: the tapped tab gets the main color, 18sp text
        // and its underline, while the other turns gray at 16sp with its underline hidden.
        findViewById<LinearLayout>(R.id.ll_nomal).setOnClickListener {
            val textView = findViewById<TextView>(R.id.tv_nomal)
            textView.setTextColor(context.resources.getColor(R.color.color_main))
            textView.textSize = 18f
            val view = findViewById<View>(R.id.view_line_vip)
            view.visibility = View.VISIBLE
            val textViewSvip = findViewById<TextView>(R.id.tv_svip)
            textViewSvip.setTextColor(context.resources.getColor(R.color.color_99))
            textViewSvip.textSize = 16f
            val viewSvip = findViewById<View>(R.id.view_line_svip)
            viewSvip.visibility = View.GONE

            delegate.onVipSelect()

        }
        findViewById<LinearLayout>(R.id.ll_svip).setOnClickListener {
            val textView = findViewById<TextView>(R.id.tv_nomal)
            textView.setTextColor(context.resources.getColor(R.color.color_99))
            textView.textSize = 16f
            val view = findViewById<View>(R.id.view_line_vip)
            view.visibility = View.GONE
            val textViewSvip = findViewById<TextView>(R.id.tv_svip)
            textViewSvip.setTextColor(context.resources.getColor(R.color.color_main))
            textViewSvip.textSize = 18f
            val viewSvip = findViewById<View>(R.id.view_line_svip)
            viewSvip.visibility = View.VISIBLE

            delegate.onSvipSelect()

        }
        findViewById<LinearLayout>(R.id.ll_see).setOnClickListener {
            context.startActivity<MemberActivity>()

        }
        //提交
        findViewById<TextView>(R.id.tv_submint).setOnClickListener {

            //判断是否选择了余额转换套餐
            val data = adapter?.data as List<ConvertVipBean>
            // Stays empty unless some bean is checked; the first checked bean's id is used.
            var checkedId = ""
            val size = data.size
            for (i in 0 until size) {
                if (data[i].ischecked == true) {
                    checkedId = data[i].id.toString()
                    break
                }
            }

            if (TextUtils.isEmpty(checkedId)) {
                ToastUtils.showShort(context.resources.getString(R.string.no_vip_select)) //请选择开通套餐
                return@setOnClickListener
            }
            //大于0
            if (LoginUtils.getUserInfo()?.now_money!!.toFloat() > 0) {
                delegate.onPay(checkedId)
                dismiss()

            } else {
                ToastUtils.showShort(context.resources.getString(R.string.no_blance))  //账户余额为0，请到“余额充值”模块充值
            }


        }


    }

    /**
     * Replaces the shown packages without touching the constructor's list; it does nothing until
     * initPopupContent has created the adapter.
     */
    fun setDataList(list: List<ConvertVipBean>) {
        if (adapter == null) return

        adapter?.setNewData(list)

    }

    /**
     * Host callbacks: tab taps report onVipSelect or onSvipSelect, and a valid submit reports the
     * checked package id through onPay.
     */
    interface VipOpenDialogDelegate {

        fun onVipSelect()
        fun onSvipSelect()
        fun onPay(checkedId: String)


    }


}
