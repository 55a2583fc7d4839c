/*
 * Collects booking details for an order with the translator passed in the intent and sends it for
 * payment. initLogic reads "uid" and a serialized TransDetailBean, then fills the header, grade
 * badge, price and a default date range. processLogic asks the presenter for the type list, which
 * arrives in onRejestTypeListSuccess. setListener wires the type popup, the city screen and the
 * date picker; the chosen city comes back as EventBus event code 0. Submit validates the fields,
 * shows the pay dialog and calls payOrder, whose success opens the success screen and finishes.
 */
package com.dorromex.treevideo.ui.main.home.findtrans.inputtrans

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.contrarywind.view.WheelView
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.ui.main.home.findtrans.TransPaySuccessActivity
import com.dorromex.treevideo.ui.main.home.findtrans.transdetail.TransDetailBean
import com.dorromex.treevideo.ui.main.home.findtrans.transdetail.socre.TransScoreActivity
import com.dorromex.treevideo.ui.main.mine.wallet.translate.RejestTypeBean
import com.dorromex.treevideo.ui.main.select.CityBean
import com.dorromex.treevideo.ui.main.select.SelectCityActivity
import com.dorromex.treevideo.utils.ImageLoader
import com.dorromex.treevideo.utils.eventbus.Event
import com.dorromex.treevideo.utils.utilcode.TimeUtils
import com.dorromex.treevideo.utils.xpopupdialog.SelectSexToDialog
import com.dorromex.treevideo.utils.xpopupdialog.TransPayDialog
import com.lxj.xpopup.XPopup
import kotlinx.android.synthetic.main.activity_input_trans.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.startActivity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 *提交下单信息
 */

class InputTransActivity : BaseActivity<InputTransContract.Present>(), InputTransContract.View {
    /**
     * Holds the most recently initialised instance; set in initLogic and cleared in onDestroy only
     * while it still points at that same instance.
     */
    companion object {
        var inputTransActivityInstances: InputTransActivity? = null
    }

    /**
     * Presenter callback after payOrder succeeds; hides the progress dialog opened in onPay and
     * passes the price as the "money" extra, which becomes the text "null" if bean is null.
     */
    override fun payOrderSuccess(msg: String) {
        hideDialog()
        showToast(msg)
        AnkoInternals.internalStartActivity(
            this@InputTransActivity,
            TransPaySuccessActivity::class.java,
            arrayOf("money" to bean?.price.toString())
        )
        finish()
    }

    /**
     * Chosen range, seeded in initLogic, updated by the picker and compared on submit;
     * showTimeDialog has locals of the same names, so it reaches these through
     * this@InputTransActivity.
     */
    var startDate: Date? = null
    var endDate: Date? = null
    /**
     * Kept so a new click can dismiss a picker that is still showing before building another.
     */
    var pvTime: TimePickerView? = null
    var bean: TransDetailBean? = null
    var uid: String = ""
    /**
     * Id of the chosen type, 0 until a type is picked, sent to payOrder as a string.
     */
    var rejustId: Int = 0
    /**
     * Empty until the presenter answers; the type popup gets this same list object, so positions
     * from onSelect index into it.
     */
    var rejustList: ArrayList<RejestTypeBean> = ArrayList()
    var selectedRejestBean: RejestTypeBean? = null
    /**
     * Filled from CityBean.city by receiveInputMessage; stays empty until a city is picked.
     */
    var addressId: String = ""
    /**
     * Contents are replaced in place rather than the field reassigned, so a popup already holding
     * the list sees the new items.
     */
    override fun onRejestTypeListSuccess(list: List<RejestTypeBean>) {
        rejustList.clear()
        rejustList.addAll(list)
    }

    override fun initLogic() {
        // Registered first so the city result from SelectCityActivity can reach
        // receiveInputMessage.
        EventBus.getDefault().register(this)
        inputTransActivityInstances = this
        iv_back.setOnClickListener { finish() }
        tv_title.text = resources.getString(R.string.order_yy)
        uid = intent.getStringExtra("uid")
        // The cast assumes the extra is present; every later bean access uses !! on that basis.
        bean = intent.getSerializableExtra("bean") as TransDetailBean
        ImageLoader.loadHead(this, image_avatar, bean!!.avatar)
        tv_name.text = bean!!.nickname
        // Builds styled text with pvnum in a blue font tag between the two resource strings.
        val fit_2 =
            Html.fromHtml(("${resources.getString(R.string.source_num)}<font color=" + "\'#38B8FA\'" + ">${bean!!.pvnum}</font>${resources.getString(
                R.string.socre
            )}"))
        tv_socre.text = fit_2
        // translation 0 hides the grade row and 1 to 4 show it with the C, B, A and S badge; any
        // other value leaves the row as the layout sets it.
        when {
            bean!!.translation == 0 -> {
                rel_trans.visibility = View.GONE
            }
            bean!!.translation == 1 -> {
                rel_trans.visibility = View.VISIBLE
                ll_grade_bg.setBackgroundResource(R.drawable.bg_grade_c)
                image_grade.setImageResource(R.mipmap.icon_fanydj_c)
            }
            bean!!.translation == 2 -> {
                rel_trans.visibility = View.VISIBLE
                ll_grade_bg.setBackgroundResource(R.drawable.bg_grade_b)
                image_grade.setImageResource(R.mipmap.icon_fanydj_b)
            }
            bean!!.translation == 3 -> {
                rel_trans.visibility = View.VISIBLE
                ll_grade_bg.setBackgroundResource(R.drawable.bg_grade_a)
                image_grade.setImageResource(R.mipmap.icon_fanydj_a)
            }
            bean!!.translation == 4 -> {
                rel_trans.visibility = View.VISIBLE
                ll_grade_bg.setBackgroundResource(R.drawable.bg_grade_s)
                image_grade.setImageResource(R.mipmap.icon_fanydj_s)
            }
        }
        // Two decimals, so a price of 12.5 shows as "12.50" followed by the currency unit string.
        tv_money.text =
            "${String.format(
                "%.2f",
                bean!!.price
            )}${resources.getString(R.string.yuan)}"


        val now = TimeUtils.getNowDate()
        val startTime = findViewById<TextView>(R.id.tv_start_time)
        // 86400000 ms is one day, so start shows tomorrow and end the day after, formatted without
        // leading zeros on month and day.
        startTime.text = SimpleDateFormat("yyyy/M/d").format(Date(now.time + 86400000L))
        val endTime = findViewById<TextView>(R.id.tv_end_time)
        endTime.text = SimpleDateFormat("yyyy/M/d").format(Date(now.time + 2 * 86400000L))
        // Parsed back with a two-letter pattern; SimpleDateFormat ignores letter count when
        // parsing separated numbers, so unpadded text still parses, giving midnight of that day.
        startDate = TimeUtils.string2Date(startTime.text.toString(), SimpleDateFormat("yyyy/MM/dd"))
        endDate = TimeUtils.string2Date(endTime.text.toString(), SimpleDateFormat("yyyy/MM/dd"))
        // Matches the inclusive count the picker uses: tomorrow through the day after is two days.
        findViewById<TextView>(R.id.tv_time_span).text = "${2}${resources.getString(R.string.day)}"
    }

    override fun setListener() {
        ll_socre.setOnClickListener {
            startActivity<TransScoreActivity>(
                "uid" to "${bean?.uid}"
            )
        }
        //选择翻译类型
        ll_trans_type.setOnClickListener {
            // Current type name, passed to the popup as its selection; empty when nothing has been
            // chosen yet.
            var content = ""
            if (selectedRejestBean != null) {
                content = selectedRejestBean!!.name
            }
            XPopup.Builder(this)
                .asCustom(
                    SelectSexToDialog(this@InputTransActivity, content, rejustList,
                        object : SelectSexToDialog.SelectSexToDialogDelegate {
                            override fun onSelect(position: Int) {
                                // position indexes rejustList, which is the list the popup was
                                // built from.
                                selectedRejestBean = rejustList[position]
                                rejustId = selectedRejestBean!!.id
                                tv_trans_type.text = selectedRejestBean!!.name
                            }
                        })
                )
                .show()
        }
        // The city is chosen on another screen and returns through receiveInputMessage.
        ll_address.setOnClickListener {
            startActivity<SelectCityActivity>(
            )
        }
        //起始时间
        ll_start_time.setOnClickListener {
            // Closes any open picker so only one shows at a time.
            if (pvTime != null) {
                if (pvTime!!.isShowing) {
                    pvTime!!.dismiss()
                }
            }
            showTimeDialog(true)
        }
        //结束时间
        ll_end_time.setOnClickListener {
            if (pvTime != null) {
                if (pvTime!!.isShowing) {
                    pvTime!!.dismiss()
                }
            }
            showTimeDialog(false)
        }
        // Checks name, phone, city, tv_hy and type in that order; the first empty one shows its
        // own hint as a toast and stops the submit.
        tv_submit.setOnClickListener {
            val ed_username = findViewById<EditText>(R.id.ed_username)
            if (TextUtils.isEmpty(ed_username.text.toString().trim())) {
                showToast(ed_username.hint.toString())
                return@setOnClickListener
            }
            val ed_phone = findViewById<EditText>(R.id.ed_phone)
            if (TextUtils.isEmpty(ed_phone.text.toString().trim())) {
                showToast(ed_phone.hint.toString())
                return@setOnClickListener
            }
            val tv_city = findViewById<TextView>(R.id.tv_city)
            if (TextUtils.isEmpty(tv_city.text.toString().trim())) {
                showToast(tv_city.hint.toString())
                return@setOnClickListener
            }
            val tv_hy = findViewById<EditText>(R.id.tv_hy)
            if (TextUtils.isEmpty(tv_hy.text.toString().trim())) {
                showToast(tv_hy.hint.toString())
                return@setOnClickListener
            }
            val tv_trans_type = findViewById<TextView>(R.id.tv_trans_type)
            if (TextUtils.isEmpty(tv_trans_type.text.toString().trim())) {
                showToast(tv_trans_type.hint.toString())
                return@setOnClickListener
            }
            // A start after the end is rejected; equal days pass.
            if (TimeUtils.date2Millis(startDate) > TimeUtils.date2Millis(endDate)) {
                showToast(resources.getString(R.string.start_big))
                return@setOnClickListener
            }

            XPopup.Builder(this)
                .asCustom(TransPayDialog(this, bean!!.price!!, object : TransPayDialog.TransPayDialogDelegate {
                    override fun onPay() {
                        showDialog()
                        // Dates are sent as the displayed y/M/d text, not the Date fields.
                        mPresenter.payOrder(
                            bean?.uid.toString(), ed_username.text.toString().trim(), ed_phone.text.toString().trim(),
                            tv_start_time.text.toString(), tv_end_time.text.toString(),
                            addressId,
                            tv_hy.text.toString().trim(), rejustId.toString(), bean?.price.toString(),
                            bean?.translation.toString()
                        )
                    }
                }))
                .show()
        }


    }


    //选择时间
    private fun showTimeDialog(isStartTime: Boolean) {
        //系统现在时间
        val now = TimeUtils.getNowDate()
        // Date.year counts from 1900 and month is zero-based, hence the +1900 below.
        val year = now.year
        val month = now.month
        val day = now.date
        val startDate = Calendar.getInstance()
        // Selectable range runs from tomorrow to one month and one day ahead; Calendar is lenient,
        // so day 31 + 1 = 32 rolls into the next month.
        startDate.set(year + 1900, month, day + 1)
        val endDate = Calendar.getInstance()
        endDate.set(year + 1900, month + 1, day + 1)

        //当前选中时间
        val selectedDate = Calendar.getInstance()
        // Preselects the date already shown; if the text is empty the picker opens on today.
        if (isStartTime) {
            if (findViewById<TextView>(R.id.tv_start_time).text.toString().isNotEmpty()) {
                // Splits "y/M/d"; a month of 3 becomes index 2 because Calendar months are
                // zero-based.
                val dates =
                    findViewById<TextView>(R.id.tv_start_time).text.toString().split("/")
                val year = dates[0].trim().toInt()
                val month = dates[1].trim().toInt() - 1
                val date = dates[2].trim().toInt()
                selectedDate.set(year, month, date)
            }
        } else {
            if (findViewById<TextView>(R.id.tv_end_time).text.toString().isNotEmpty()) {
                val dates = findViewById<TextView>(R.id.tv_end_time).text.toString().split("/")
                val year = dates[0].trim().toInt()
                val month = dates[1].trim().toInt() - 1
                val date = dates[2].trim().toInt()
                selectedDate.set(year, month, date)
            }
        }

        /*
         * 时间选择器
         */
        val timePicker = TimePickerBuilder(this, OnTimeSelectListener { date, _ ->
            val year = date.year + 1900
            // Converts back to a one-based month for display.
            val month = date.month + 1
            val day = date.date
            if (isStartTime) {
                // A new start is not checked against the current end here; only submit catches
                // that.
                this@InputTransActivity.startDate = date
                findViewById<TextView>(R.id.tv_start_time).text = "$year/$month/$day"
            } else {
                // An end before the start is rejected, leaving endDate and its text unchanged.
                if (TimeUtils.date2Millis(this@InputTransActivity.startDate) > TimeUtils.date2Millis(date)) {
                    showToast(resources.getString(R.string.start_big))
                    return@OnTimeSelectListener
                }
                this@InputTransActivity.endDate = date
                val tv_time_span = findViewById<TextView>(R.id.tv_time_span)
                // The number before the day unit plus one gives an inclusive count: a "2" day span
                // shows 3 days.
                val fit = TimeUtils.getFitTimeSpan(this@InputTransActivity.startDate, date, 1)
                val dayIndex = if (TextUtils.isEmpty(fit)) -1 else fit.lastIndexOf(resources.getString(R.string.day))
                if (dayIndex >= 0) {
                    var fit_2 = fit.substring(0, dayIndex)
                    fit_2 = "${fit_2.toInt() + 1}${resources.getString(R.string.day)}"
                    tv_time_span.text = fit_2
                } else {
                    // An empty span, or one with no day unit, means the start and end fall on the
                    // same day, which counts as one day.
                    tv_time_span.text = "${1}${resources.getString(R.string.day)}"
                }
                findViewById<TextView>(R.id.tv_end_time).text = "$year/$month/$day"
            }
        })
            .setDecorView(findViewById<View>(R.id.activity_rootview) as RelativeLayout)
            //年月日时分秒 的显示与否，不设置则默认全部显示
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setLabel(
                "", "", "",
                "", "", ""
            )//设置空字符串以隐藏单位提示   hide label
            .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
            .setCancelText(this@InputTransActivity.resources.getString(R.string.cancel))
            .setCancelColor(this@InputTransActivity.resources.getColor(R.color.pickerview_cancel_text_color))
            .setSubmitText(this@InputTransActivity.resources.getString(R.string.ok))
            .setSubmitColor(this@InputTransActivity.resources.getColor(R.color.color_main))
            .setContentTextSize(20)
            .setTextColorCenter(this@InputTransActivity.resources.getColor(R.color.pickerview_center_text_color))
            .setLineSpacingMultiplier(1.8f)
            .setDividerColor(this@InputTransActivity.resources.getColor(R.color.color_main))
            .setDividerType(WheelView.DividerType.WRAP)
            .setRangDate(startDate, endDate)
            .setDate(selectedDate)
            .build()

        // Stored so the next time-field click can dismiss it.
        pvTime = timePicker
        //弹出时间选择器
        pvTime!!.show()


    }

    /**
     * Loads the type list once the screen is set up.
     */
    override fun processLogic() {
        getData()
    }

    fun getData() {
        mPresenter.getRejestType()
    }

    override fun getContext(): Context {
        return mContext
    }


    /**
     * A new presenter is created and attached to this view on each call.
     */
    override fun getMPresenter(): InputTransContract.Present {
        val inputPresent = InputTransPresent()
        inputPresent.attachView(this)
        return inputPresent
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_input_trans
    }

    override fun onEmpty() {

    }


    /**
     * Closes the progress dialog so the user can retry.
     */
    override fun onError() {
        hideDialog()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        // Clears the static only if it still refers to this instance, so a newer instance is left
        // registered.
        if (inputTransActivityInstances === this) {
            inputTransActivityInstances = null
        }
        super.onDestroy()
    }

    /**
     * Delivered on the main thread because it updates views; only code 0 is handled, where t must
     * be a CityBean (the cast throws otherwise), its name is shown and its city is stored as
     * addressId.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveInputMessage(event: Event) {
        when (event.code) {
            0 -> {
                val bean = event.t as CityBean
                val text = findViewById<TextView>(R.id.tv_city)
                text.text = bean.name
                addressId = bean.city
            }
        }
    }

}
