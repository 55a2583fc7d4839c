/*
 * Shows the membership centre: it loads the user's membership data, renders it by level, and
 * offers a dialog for buying or upgrading VIP or SVIP. Each onResume asks the presenter for data,
 * and getDataSuccess stores the result in memberBean and redraws the page. It then requests the
 * VIP plan list, and onGetVipDataListSuccess builds VipOpenDialog on first arrival and refreshes
 * its list after that. Dialog callbacks request the VIP or SVIP list or start a payment, and a
 * successful payment reloads the member data. The two tabs and setLevelShow only work once
 * memberBean has been filled.
 */
package com.dorromex.treevideo.ui.main.mine.member

import android.content.Context
import android.text.Html
import android.view.View
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.ui.main.mine.myneed.MyNeedActivity
import com.dorromex.treevideo.ui.main.mine.share.convertvip.ConvertVipBean
import com.dorromex.treevideo.utils.utilcode.ToastUtils
import com.dorromex.treevideo.utils.xpopupdialog.VipOpenDialog
import com.lxj.xpopup.XPopup
import kotlinx.android.synthetic.main.activity_member.*
import org.jetbrains.anko.startActivity

class MemberActivity : BaseActivity<MemberContract.Present>(), MemberContract.View {

    /**
     * Built lazily the first time a plan list arrives and reused afterwards; null until then, so
     * the buttons that open it do nothing before the first list loads.
     */
    var vipOpenDialog: VipOpenDialog? = null
    lateinit var adapter: MemberAdapter
    /**
     * Latest member data from the presenter; null until the first getDataSuccess, and read by the
     * click handlers, initVipDialog and setLevelShow.
     */
    var memberBean: MemberBean? = null

    /**
     * Each call builds a new MemberPresent and attaches this activity as its view; every presenter
     * request in this class goes through this method.
     */
    override fun getMPresenter(): MemberContract.Present = MemberPresent().apply { this.attachView(this@MemberActivity) }
    override fun getLayoutRes(): Int = R.layout.activity_member
    override fun useImmersionBar(): Boolean {
        return true
    }
    override fun getContext(): Context = mContext
    override fun onEmpty() {}
    override fun onError() {}
    override fun processLogic() {
    }
    override fun initLogic() {
        iv_back.setOnClickListener { finish() }
        tv_title.setText(resources.getString(R.string.vip_center))
    }
    override fun setListener() {
        // Highlights the VIP tab and dims the SVIP tab, then fills the privilege rows with VIP
        // figures.
        ll_vip.setOnClickListener {
            tv_vip.setTextColor(resources.getColor(R.color.white))
            view_vip_line.visibility = View.VISIBLE
            tv_svip.setTextColor(resources.getColor(R.color.color_9f9f9f))
            view_svip_line.visibility = View.GONE

            setLevelShow(1)
        }
        ll_svip.setOnClickListener {
            tv_vip.setTextColor(resources.getColor(R.color.color_9f9f9f))
            view_vip_line.visibility = View.GONE
            tv_svip.setTextColor(resources.getColor(R.color.white))
            view_svip_line.visibility = View.VISIBLE

            setLevelShow(2)
        }

        ll_vip_phone.setOnClickListener {
            startActivity<MyNeedActivity>("type" to 3)
        }

        btn_login.setOnClickListener {
            // Level 0 means no membership, so this opens the purchase dialog; with memberBean
            // still null the comparison is false and the else branch opens MyNeedActivity.
            if (memberBean?.level == 0) {
                vipOpenDialog?.let { XPopup.Builder(this).asCustom(it)
                    .show() }
            } else {
                startActivity<MyNeedActivity>("type" to 3)
            }
        }

        // Opens the dialog whatever the current level, so members can renew or upgrade from here.
        tv_continue.setOnClickListener {
            vipOpenDialog?.let { XPopup.Builder(this).asCustom(it)
                .show() }
        }
    }
    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so the page is current after returning from MyNeedActivity or
        // any other screen.
        getMPresenter().getData()
    }

    /**
     * vip等级弹窗
     */
    fun initVipDialog(list: List<ConvertVipBean>) {
        // The !! calls require memberBean and its level to be set, which holds when this runs
        // after getDataSuccess; the level passed here is the one at first creation, because later
        // refreshes reuse the dialog.
        vipOpenDialog = VipOpenDialog(this, list, memberBean!!.level!!, object : VipOpenDialog.VipOpenDialogDelegate {
            override fun onVipSelect() {
                getVipDataList(1)
            }

            override fun onSvipSelect() {
                getVipDataList(2)
            }

            // The chosen plan id goes straight to the presenter, and a successful payment comes
            // back through onVipPaySuccess.
            override fun onPay(checkedId: String) {
                getMPresenter().vipPay(checkedId)
            }
        })
    }

    /**
     * Stores the bean for later clicks, then draws one of three layouts: level 0 is a non-member,
     * level 1 is VIP, and any other value is SVIP.
     */
    override fun getDataSuccess(bean: MemberBean) {
        memberBean = bean
        // Non-members get the purchase button and no level or customer-service rows.
        if (bean.level == 0) {
            btn_login.setBackgroundResource(R.drawable.bg_btn_color_main)
            btn_login.setText(resources.getString(R.string.vip_center_open))
            ll_vip_level.visibility = View.GONE
            ll_vip_phone.visibility = View.GONE
        } else if (bean.level == 1) {
            btn_login.setBackgroundResource(R.drawable.bg_btn_logout)
            btn_login.setText(resources.getString(R.string.link_kefu))

            ll_vip_level.visibility = View.VISIBLE
            ll_vip_phone.visibility = View.VISIBLE
            // The badge joins the prefix and level_num, and the next tier is level_num + 1, so
            // level_num 2 shows VIP2 and an upgrade target of VIP3.
            tv_vip_level.setText("VIP" + bean.level_num)
            tv_vip_time.setText(bean.vip_time_end.toString() + resources.getString(R.string.vip_end))
            tv_upgrade_time.setText(
                resources.getString(R.string.up_to) + "VIP" + (bean.level_num + 1) + resources.getString(
                    R.string.need
                ) + bean.upgrade_days + resources.getString(R.string.day)
            )
            // Integer percentage of the current period: 7 of 30 days gives 700 / 30 = 23. A
            // total_days of 0 throws ArithmeticException here.
            var progress = bean.completed_days * 100 / bean.total_days
            prg_vip.progress = progress

            tv_vip_phone.setText(resources.getString(R.string.vip_center_phone))
            // Html.fromHtml renders the count inside a font tag, so only the number is coloured.
            tv_only_num.setText(
                Html.fromHtml(
                    resources.getString(R.string.month_only) + "<font color='#FFBAB2'>" + bean.now_vipkefu.toString() + "</font>" + resources.getString(
                        R.string.ci
                    )
                )
            )
            tv_vip_kefu.setText(resources.getString(R.string.vip_center_phone))
            // If vip_benefits is null, the safe call yields null and toString() puts the text
            // "null" into the view.
            tv_month_kefu.setText(
                Html.fromHtml(
                    resources.getString(R.string.month_num) + "<font color='#B80000'>" + bean.vip_benefits?.vipkefu.toString() + "</font>" + resources.getString(
                        R.string.month_num2
                    )
                )
            )
            tv_hi_num.setText(
                Html.fromHtml(
                    resources.getString(R.string.month_hi_num) + "<font color='#B80000'>" + bean.vip_benefits?.greet_nums.toString() + "</font>" + resources.getString(
                        R.string.ci
                    )
                )
            )
            tv_chat_recode.setText(
                Html.fromHtml(
                    resources.getString(R.string.get_back) + "<font color='#B80000'>" + bean.vip_benefits?.chat_record.toString() + "</font>" + resources.getString(
                        R.string.chat_year_num
                    )
                )
            )
        } else {
            // Same layout as the VIP branch, but with the SVIP prefix, SVIP phone strings and
            // svip_benefits figures.
            btn_login.setBackgroundResource(R.drawable.bg_btn_logout)
            btn_login.setText(resources.getString(R.string.link_kefu))

            ll_vip_level.visibility = View.VISIBLE
            ll_vip_phone.visibility = View.VISIBLE
            tv_vip_level.setText("SVIP" + bean.level_num)
            tv_vip_time.setText(bean.vip_time_end.toString() + resources.getString(R.string.vip_end))
            tv_upgrade_time.setText(
                resources.getString(R.string.up_to) + "SVIP" + (bean.level_num + 1) + resources.getString(
                    R.string.need
                ) + bean.upgrade_days + resources.getString(R.string.day)
            )
            var progress = bean.completed_days * 100 / bean.total_days
            prg_vip.progress = progress

            tv_vip_phone.setText(resources.getString(R.string.svip_center_phone))
            tv_only_num.setText(Html.fromHtml(resources.getString(R.string.month_only) + "<font color='#FFBAB2'>" + bean.now_vipkefu.toString() + "</font>" + resources.getString(R.string.ci)))
            tv_vip_kefu.setText(resources.getString(R.string.svip_center_phone))
            tv_month_kefu.setText(
                Html.fromHtml(
                    resources.getString(R.string.month_num) + "<font color='#B80000'>" + bean.svip_benefits?.vipkefu.toString() + "</font>" + resources.getString(
                        R.string.month_num2
                    )
                )
            )
            tv_hi_num.setText(
                Html.fromHtml(
                    resources.getString(R.string.month_hi_num) + "<font color='#B80000'>" + bean.svip_benefits?.greet_nums.toString() + "</font>" + resources.getString(
                        R.string.ci
                    )
                )
            )
            tv_chat_recode.setText(
                Html.fromHtml(
                    resources.getString(R.string.get_back) + "<font color='#B80000'>" + bean.svip_benefits?.chat_record.toString() + "</font>" + resources.getString(
                        R.string.chat_year_num
                    )
                )
            )
        }
        // Each data load requests the VIP list, so the dialog is created after the first load and
        // its list is refreshed after each later one.
        getVipDataList(1)
    }

    override fun onGetVipDataListSuccess(list: List<ConvertVipBean>) {
        // The dialog is built only once; later lists reuse the existing instance.
        if (vipOpenDialog == null) {
            initVipDialog(list)
        }
        // On first creation the same list was already given to the constructor, and this call sets
        // it again.
        vipOpenDialog?.setDataList(list)

    }

    override fun onVipPaySuccess(msg: String) {
        ToastUtils.showShort(msg)
        // Reloads member data so the page shows the new level after payment.
        getMPresenter().getData()
    }

    /**
     * vip特权选项
     */
    fun setLevelShow(level: Int) {
        // Does nothing until member data has loaded, so tab clicks before then only change the tab
        // styling.
        if (memberBean == null) return
        if (level == 1) {
            tv_no_vip.setText(resources.getString(R.string.vip_center_des))
            tv_vip_kefu.setText(resources.getString(R.string.vip_center_phone))
            tv_month_kefu.setText(
                Html.fromHtml(
                    resources.getString(R.string.month_num) + "<font color='#B80000'>" + memberBean?.vip_benefits?.vipkefu.toString() + "</font>" + resources.getString(
                        R.string.month_num2
                    )
                )
            )
            tv_hi_num.setText(
                Html.fromHtml(
                    resources.getString(R.string.month_hi_num) + "<font color='#B80000'>" + memberBean?.vip_benefits?.greet_nums.toString() + "</font>" + resources.getString(
                        R.string.ci
                    )
                )
            )
            tv_chat_recode.setText(
                Html.fromHtml(
                    resources.getString(R.string.get_back) + "<font color='#B80000'>" + memberBean?.vip_benefits?.chat_record.toString() + "</font>" + resources.getString(
                        R.string.chat_year_num
                    )
                )
            )
        } else {
            // Any level other than 1 shows SVIP figures, and the monthly suffix here is month_num3
            // rather than month_num2.
            tv_no_vip.setText(resources.getString(R.string.svip_center_des))
            tv_vip_kefu.setText(resources.getString(R.string.svip_center_phone))
            tv_month_kefu.setText(
                Html.fromHtml(
                    resources.getString(R.string.month_num) + "<font color='#B80000'>" + memberBean?.svip_benefits?.vipkefu.toString() + "</font>" + resources.getString(
                        R.string.month_num3
                    )
                )
            )
            tv_hi_num.setText(
                Html.fromHtml(
                    resources.getString(R.string.month_hi_num) + "<font color='#B80000'>" + memberBean?.svip_benefits?.greet_nums.toString() + "</font>" + resources.getString(
                        R.string.ci
                    )
                )
            )
            tv_chat_recode.setText(
                Html.fromHtml(
                    resources.getString(R.string.get_back) + "<font color='#B80000'>" + memberBean?.svip_benefits?.chat_record.toString() + "</font>" + resources.getString(
                        R.string.chat_year_num
                    )
                )
            )
        }
    }

    /**
     *
     * 获取viplist列表数据
     */
    fun getVipDataList(type: Int) {
        // Only forwards the request; the result arrives in onGetVipDataListSuccess, where type 1
        // is the VIP list and type 2 the SVIP list, as the dialog callbacks use them.
        getMPresenter().getVipDataList(type)
    }


}
