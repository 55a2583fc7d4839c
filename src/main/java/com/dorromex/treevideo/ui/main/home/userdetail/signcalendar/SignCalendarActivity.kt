/*
 * Shows the contract sign-in calendar for the user whose uid arrives in the intent. initLogic
 * wires the views and reads uid, then processLogic requests the sign log. getSignLogListSuccess
 * stores the result, fills the counters and marks signed days. Signing in or releasing needs that
 * stored result, so both do nothing until a log has loaded. A successful sign-in reloads the log;
 * a successful release closes the screen.
 */
package com.dorromex.treevideo.ui.main.home.userdetail.signcalendar

import android.app.AlertDialog
import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.widget.TextView
import com.haibin.calendarview.Calendar
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import kotlinx.android.synthetic.main.activity_sign_calendar.*

class SignCalendarActivity : BaseActivity<SignCalendarContract.Present>(),SignCalendarContract.View {
    // Null until the first log loads. The sign-in click and the release dialog both read it for
    // the contract id and the is_sign flag.
    var signCalendarBean : SignCalendarBean?=null
    // Set once from the intent and reused for the first load and every reload after a sign-in.
    var uid = ""
    override fun getContext(): Context {
        return mContext
    }

    override fun releaseSignSuccess(msg: String) {
        showToast(msg)
        finish()
    }

    override fun getSignSuccess(msg: String) {
        showToast(msg)
        // Reloading refreshes is_sign, both counters and the calendar marks after the server
        // accepts the sign-in.
        mPresenter.getSignLog(uid)
    }

    override fun getSignLogListSuccess(bean: SignCalendarBean) {
        signCalendarBean = bean
        tv_continuous_num.text = bean.sign_num.toString()+"次"
        tv_total_num.text = bean.total_sign.toString()+"次"
        // 1 means already signed today. Any other value shows the sign-in label, though the click
        // handler only acts on exactly 0.
        if (bean.is_sign==1){
            tv_signed.text = "已签到"
        } else {
            tv_signed.text = "签到"
        }
        tv_time.text = "契约时间："+bean.add_time
        tv_day.text = "契约天数："+bean.days
        tv_guanxi.text = "契约关系："+bean.contract_name
        // Keyed by each Calendar's string form, so two entries on the same day collapse into one
        // mark.
        val map = HashMap<String, Calendar>()
        for (i in 0 until bean.list.size) {
            // Expects add_time to start with year, month and day separated by hyphens. The first
            // three parts are parsed as ints.
            val split = bean.list[i].add_time.split("-")
            map[getSchemeCalendar(split[0].toInt(), split[1].toInt(), split[2].toInt()).toString()] = getSchemeCalendar(split[0].toInt(), split[1].toInt(), split[2].toInt())
        }
        calendarView.setSchemeDate(map)
    }

    override fun setListener() {
        view_circle_1.setOnClickListener {
            // Ignores taps before the log loads or once is_sign is no longer 0, so a day can't be
            // signed twice from here.
            if (signCalendarBean!=null && signCalendarBean!!.is_sign==0){
                mPresenter.getSign(signCalendarBean?.id.toString())
            }
        }
    }

    override fun getMPresenter(): SignCalendarContract.Present {
        // The activity is attached as the view before the presenter is returned, so callbacks can
        // reach it.
        return SignCalendarPresenter().let {
            it.attachView(this)
            return@let it
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_sign_calendar
    }

    override fun initLogic() {
        iv_back.setOnClickListener { finish() }
        tv_title.text = "契约签到"
        uid = intent.getStringExtra("uid")
        // Starts on the calendar's current month. The listener keeps the header in step when the
        // arrows scroll it.
        tv_year_month.text = calendarView.curYear.toString()+"年"+calendarView.curMonth.toString()+"月"
        calendarView.setOnMonthChangeListener { year, month ->
            tv_year_month.text = year.toString()+"年"+month+"月"
        }
        ll_relieve.setOnClickListener { showBindDialog() }
        ll_image_left.setOnClickListener {
            calendarView.scrollToPre()
        }
        ll_image_right.setOnClickListener {
            calendarView.scrollToNext()
        }
    }

    override fun processLogic() {
            mPresenter.getSignLog(uid)
    }

    private fun getSchemeCalendar(year: Int, month: Int, day: Int): Calendar {
        val calendar = Calendar()
        calendar.year = year
        calendar.month = month
        calendar.day = day
        // Every marked day gets the same main color.
        calendar.schemeColor = ContextCompat.getColor(this,R.color.color_main)//如果单独标记颜色、则会使用这个颜色
        return calendar
    }

    override fun onEmpty() {
    }
    override fun onError() {
    }

    fun showBindDialog(){
        val builder = AlertDialog.Builder(this)
        val view = LayoutInflater.from(this).inflate(R.layout.xpo_item_delete, null)
        builder.setView(view)
        val customizeDialog = builder.create()
        val title : TextView = view.findViewById(R.id.tv_content)
        val cancel: TextView = view.findViewById(R.id.tv_cancle)
        val submit: TextView = view.findViewById(R.id.tv_confirm)
        title.text = "确定解除契约关系吗？"
        cancel.text = "取消"
        submit.text = "确定"
        cancel.setOnClickListener { customizeDialog.dismiss() }
        submit.setOnClickListener {
            // Sends a release only if a log has loaded. The dialog closes either way.
            signCalendarBean?.let { mPresenter.releaseSign(it.id.toString()) }
            customizeDialog.dismiss()
        }
        customizeDialog.show()
    }
}
