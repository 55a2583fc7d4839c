/*
 * Shows one person's profile, chosen by a uid from the launching intent, and lets the viewer open
 * a score page or go on to an input screen with the loaded data. initLogic reads the uid and hides
 * the submit button when it matches the logged-in user's uid. getData sends that uid to the
 * presenter, so it must run after initLogic. The presenter answers through getDataSuccess, which
 * keeps the bean in transDetail and fills the views. The submit click goes on only once
 * transDetail is set and its status is 1.
 */
package com.dorromex.treevideo.ui.main.home.findtrans.transdetail

import android.content.Context
import android.text.Html
import android.view.View

import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.ui.main.home.findtrans.inputtrans.InputTransActivity
import com.dorromex.treevideo.ui.main.home.findtrans.transdetail.socre.TransScoreActivity
import com.dorromex.treevideo.utils.ImageLoader
import com.dorromex.treevideo.utils.LoginUtils

import kotlinx.android.synthetic.main.activity_trans_detail.*

import org.jetbrains.anko.startActivity

//资源方-详情
class TransDetailActivity : BaseActivity<TransDetailContract.Present>(), TransDetailContract.View {

    /**
     * Holds the latest instance that ran initLogic, so other code can reach it; onDestroy clears
     * it only while it still refers to that same instance.
     */
    companion object {
        var transDetailActivityInstances: TransDetailActivity? = null
    }

    //资源方id
    var uid = ""
    /**
     * Null until getDataSuccess runs; the submit click ignores taps while it is null, and
     * afterwards passes it whole to InputTransActivity.
     */
    var transDetail: TransDetailBean? = null

    /**
     * Called by the presenter with the parsed bean; it stores the bean first so the submit click
     * can use it, then fills each view from the bean's fields.
     */
    override fun getDataSuccess(bean: TransDetailBean) {
        this.transDetail = bean
        ImageLoader.loadHead(this@TransDetailActivity, image_avatar, bean.avatar)
        tv_name.text = bean.nickname
        // Builds HTML with pvnum in a blue font tag between two string resources: pvnum "12" gives
        // the source_num text, then "/", a blue 12, then the socre text.
        tv_socre.text = Html.fromHtml(resources.getString(R.string.source_num) + "/<font color='#38B8FA'>" + bean.pvnum + "</font>" + resources.getString(R.string.socre))
        tv_studary_time.text = bean.study_time
        tv_perssion.text = bean.industry //行业领域
        tv_now_address.text = bean.residence
        tv_know_area.text = bean.familiar_places //熟悉区域
        tv_hy.text = bean.good_industry//善于行业
        tv_rejust.text = bean.refuse_type_name//拒绝的风格

        // Values outside 0 to 4 match no branch, so rel_trans and the grade images keep the state
        // they already had.
        if (bean.translation == 0) {//未认证
            rel_trans.visibility = View.GONE
        } else if (bean.translation == 1) {//c
            rel_trans.visibility = View.VISIBLE
            ll_grade_bg.setBackgroundResource(R.drawable.bg_grade_c)
            image_grade.setImageResource(R.mipmap.icon_fanydj_c)
            image_avatar_bg.setImageResource(R.mipmap.tc_renz_biaos_c)
        } else if (bean.translation == 2) {//b
            rel_trans.visibility = View.VISIBLE
            ll_grade_bg.setBackgroundResource(R.drawable.bg_grade_b)
            image_grade.setImageResource(R.mipmap.icon_fanydj_b)
            image_avatar_bg.setImageResource(R.mipmap.tc_renz_biaos_b)
        } else if (bean.translation == 3) {//a
            rel_trans.visibility = View.VISIBLE
            ll_grade_bg.setBackgroundResource(R.drawable.bg_grade_a)
            image_grade.setImageResource(R.mipmap.icon_fanydj_a)
            image_avatar_bg.setImageResource(R.mipmap.tc_renz_biaos_a)
        } else if (bean.translation == 4) {//s
            rel_trans.visibility = View.VISIBLE
            ll_grade_bg.setBackgroundResource(R.drawable.bg_grade_s)
            image_grade.setImageResource(R.mipmap.icon_fanydj_s)
            image_avatar_bg.setImageResource(R.mipmap.tc_renz_biaos_s)
        }

        // Only 1 and 2 change the sex badge; any other value leaves the layout's own backgrounds.
        when (bean.sex) {
            1 -> {
                ll_sex.setBackgroundResource(R.drawable.shape_circle_sex_man)
                iv_sex.setBackgroundResource(R.mipmap.sex_men)
            }
            2 -> {
                ll_sex.setBackgroundResource(R.drawable.shape_circle_sex_women)
                iv_sex.setBackgroundResource(R.mipmap.sex_women)
            }
        }
        // The text beside the sex badge is the age number.
        tv_sex.text = bean.age.toString()
        // For example, order_num 5 shows "5" followed by the order_num_people text.
        tv_order_num.text = bean.order_num.toString() + resources.getString(R.string.order_num_people)

        // Status 0 shows the unavailable text and a grey-bordered button; any other value shows
        // the available text and the price passed to String.format with the order_money_pay
        // pattern.
        if (bean.status == 0) {
            tv_status.text = resources.getString(R.string.no_time)
            tv_submit.setBackgroundResource(R.drawable.bg_btn_border_23_n)
            tv_submit.setTextColor(resources.getColor(R.color.color_text))
            tv_submit.text = resources.getString(R.string.can_not_order)
        } else {
            tv_status.text = resources.getString(R.string.have_time)
            tv_submit.setBackgroundResource(R.drawable.bg_btn_border_23)
            tv_submit.setTextColor(resources.getColor(R.color.white))
            tv_submit.text =
                String.format(resources.getString(R.string.order_money_pay), bean.price)
        }
    }

    override fun initLogic() {
        // Publishes this activity through the companion field.
        transDetailActivityInstances = this
        iv_back.setOnClickListener {//返回
            finish()
        }
        tv_title.text = resources.getString(R.string.trans_detail)
        // getData later converts this value with toInt, so the "uid" extra must hold numeric text.
        uid = intent.getStringExtra("uid")
        // The right side is compared as a string; with no logged-in user it becomes "null", so the
        // button stays visible.
        if (uid == LoginUtils.getUserInfo()?.uid.toString()) {
            tv_submit.visibility = View.GONE
        } else {
            tv_submit.visibility = View.VISIBLE
        }
    }

    override fun setListener() {
        // Needs only uid, so it works even before the profile data has loaded.
        ll_socre.setOnClickListener {
            // Passes the uid this screen was opened with.
            startActivity<TransScoreActivity>(
                "uid" to uid
            )
        }
        // Taps before data arrives do nothing; after that, only status 1 opens InputTransActivity
        // with the uid and the bean, which can travel as an extra because it is Serializable.
        tv_submit.setOnClickListener {
            if (transDetail == null) {
                return@setOnClickListener
            }
            if (transDetail?.status == 1) {
                startActivity<InputTransActivity>(
                    "uid" to uid,
                    "bean" to this@TransDetailActivity.transDetail
                )
            }
        }
    }

    /**
     * Starts the load; the result comes back through getDataSuccess.
     */
    override fun processLogic() {
        getData()
    }

    override fun onEmpty() {
    }

    override fun onError() {
    }

    fun getData() {
        // toInt throws NumberFormatException if uid is not numeric text.
        mPresenter.getData(uid.toInt())
    }

    override fun getContext(): Context {
        return mContext
    }

    override fun getMPresenter(): TransDetailContract.Present {
        // Makes a new presenter and attaches this activity as its view, so the presenter can call
        // getDataSuccess back here.
        return TransDetailPresent().apply { attachView(this@TransDetailActivity) }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_trans_detail
    }

    override fun onDestroy() {
        // The identity check keeps a newer instance registered if this older one is destroyed
        // after it.
        if (transDetailActivityInstances === this) {
            transDetailActivityInstances = null
        }
        super.onDestroy()
    }

}
