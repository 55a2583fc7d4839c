/*
 * Shows a bottom popup where the user narrows a search by sex, one of four grades, a type from the
 * given list and a city, then hands the four choices to the delegate as strings. Each tap only
 * updates a string field and calls setSex, setLevel or the grid adapter to repaint the highlights,
 * so the fields alone decide what Confirm sends. The city comes in separately: tapping the address
 * row opens SelectCityActivity, and a main-thread EventBus event with code 0 fills the city field.
 * The popup registers with EventBus when it is built and shown, and unregisters when it is
 * detached.
 */
package com.dorromex.treevideo.utils.xpopupdialog

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils

import com.dorromex.treevideo.R
import com.dorromex.treevideo.ui.main.mine.wallet.translate.RejestTypeBean
import com.dorromex.treevideo.ui.main.select.CityBean
import com.dorromex.treevideo.ui.main.select.SelectCityActivity
import com.dorromex.treevideo.utils.eventbus.Event
import com.lxj.xpopup.core.BottomPopupView
import kotlinx.android.synthetic.main.xpo_find_trans_select.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

/**
 * @param list 列表数据
 * @param delegate 执行结果监听
 */
class FindTransSelectDialog(context: Context, var list: List<RejestTypeBean>, var delegate: FindTransSelectDialogDelegate) : BottomPopupView(context) {
    /**
     * Null until initPopupContent creates it; the safe calls elsewhere do nothing while it is
     * null.
     */
    var selectAdapter: SelectTransTypeAdapter? = null
    /**
     * Empty for All, or "1" or "2" for the two options; setSex reads it to choose which button is
     * highlighted.
     */
    var selectSex = ""
    /**
     * Empty when no grade is chosen, otherwise "1" to "4"; setLevel maps each code to the view it
     * lights.
     */
    var translationLevel = ""
    /**
     * Id of the chosen list entry as a string; it stays empty until doAfterShow sets it to the
     * first entry or a grid tap sets it.
     */
    var RejestType = ""
    /**
     * City value from the last code 0 event; empty if none has arrived, and sent unchanged on
     * confirm.
     */
    var familiar_places = ""

    override fun getImplLayoutId(): Int {
        return R.layout.xpo_find_trans_select
    }

    override fun initPopupContent() {
        super.initPopupContent()
        // The check is needed because EventBus throws when the same subscriber is registered
        // twice, and doAfterShow also registers.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        image_close.setOnClickListener {
            dismiss()
        }
        ll_address.setOnClickListener {
            context.startActivity<SelectCityActivity>()
        }
        // The sex options are exclusive and do not toggle, so tapping the current one keeps it
        // selected.
        tv_all.setOnClickListener {
            selectSex = ""
            setSex()
        }
        ll_man.setOnClickListener {
            selectSex = "1"
            setSex()
        }
        ll_woman.setOnClickListener {
            selectSex = "2"
            setSex()
        }
        // Grade taps toggle: tapping A sets "3", and tapping A again clears it to empty, which
        // setLevel shows as no grade lit. The mapping is A "3", B "2", C "1", S "4".
        tv_grade_a.setOnClickListener {
            if (translationLevel == "3")
                translationLevel = ""
            else
                translationLevel = "3"
            setLevel()
        }
        tv_grade_b.setOnClickListener {
            if (translationLevel == "2")
                translationLevel = ""
            else
                translationLevel = "2"
            setLevel()
        }
        tv_grade_c.setOnClickListener {
            if (translationLevel == "1")
                translationLevel = ""
            else
                translationLevel = "1"
            setLevel()
        }
        tv_grade_s.setOnClickListener {
            if (translationLevel == "4")
                translationLevel = ""
            else
                translationLevel = "4"
            setLevel()
        }
        // Three columns, with vertical scrolling turned off so the grid never scrolls by itself
        // inside the popup.
        recyclerView.layoutManager = object : GridLayoutManager(context, 3) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        selectAdapter = SelectTransTypeAdapter()
        recyclerView.adapter = selectAdapter
        selectAdapter?.setNewData(list)
        // Stores the tapped entry's id and passes it to the adapter; a full refresh is used so the
        // cell that was highlighted before also redraws.
        selectAdapter?.setOnItemClickListener { adapter, view, position ->
            RejestType = list[position].id.toString()
            selectAdapter?.select = RejestType
            selectAdapter?.notifyDataSetChanged()
        }

        btn_confrim.setOnClickListener {
            if (delegate != null) {
                // Passes the selections by position: sex code, grade code, type id, then city. An
                // empty string means no choice.
                delegate!!.onConfirm(selectSex, translationLevel, RejestType, familiar_places)
            }
            dismiss()
        }
        // Paints the first highlights from the current fields, so a fresh popup shows All selected
        // and no grade.
        setSex()
        setLevel()
    }

    override fun doAfterShow() {
        super.doAfterShow()
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        // With a non-empty list and no choice yet, the first entry becomes the default type; for
        // example, ids [5, 8] give "5". An empty list leaves it empty.
        if (TextUtils.isEmpty(RejestType) && list.isNotEmpty()) {
            RejestType = list[0].id.toString()
        }
        selectAdapter?.select = RejestType
        selectAdapter?.notifyDataSetChanged()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops event delivery once the views are detached; doAfterShow registers again if the
        // popup is shown later.
        EventBus.getDefault().unregister(this)
    }


    /**
     * Repaints the three sex options. The selected one gets the filled border drawable, white text
     * and its plain icon, and the others get the _n drawable, the text colour and the _b icon. Any
     * value other than "1" or "2" highlights All.
     */
    fun setSex() {
        if (selectSex == "1") {
            tv_all.setBackgroundResource(R.drawable.bg_btn_border_23_n)
            tv_all.setTextColor(resources.getColor(R.color.color_text))
            ll_man.setBackgroundResource(R.drawable.bg_btn_border_23)
            tv_man.setTextColor(resources.getColor(R.color.white))
            image_man.setImageResource(R.mipmap.icon_nan)
            ll_woman.setBackgroundResource(R.drawable.bg_btn_border_23_n)
            tv_women.setTextColor(resources.getColor(R.color.color_text))
            image_woman.setImageResource(R.mipmap.icon_nv_b)
        } else if (selectSex == "2") {
            tv_all.setBackgroundResource(R.drawable.bg_btn_border_23_n)
            tv_all.setTextColor(resources.getColor(R.color.color_text))
            ll_man.setBackgroundResource(R.drawable.bg_btn_border_23_n)
            tv_man.setTextColor(resources.getColor(R.color.color_text))
            image_man.setImageResource(R.mipmap.icon_nan_b)
            ll_woman.setBackgroundResource(R.drawable.bg_btn_border_23)
            tv_women.setTextColor(resources.getColor(R.color.white))
            image_woman.setImageResource(R.mipmap.icon_nv)
        } else {
            tv_all.setBackgroundResource(R.drawable.bg_btn_border_23)
            tv_all.setTextColor(resources.getColor(R.color.white))
            ll_man.setBackgroundResource(R.drawable.bg_btn_border_23_n)
            tv_man.setTextColor(resources.getColor(R.color.color_text))
            image_man.setImageResource(R.mipmap.icon_nan_b)
            ll_woman.setBackgroundResource(R.drawable.bg_btn_border_23_n)
            tv_women.setTextColor(resources.getColor(R.color.color_text))
            image_woman.setImageResource(R.mipmap.icon_nv_b)
        }
    }

    /**
     * Lights at most one grade view for translationLevel: "1" lights C, "2" lights B, "3" lights A
     * and "4" lights S. Empty or any other value leaves all four unlit.
     */
    fun setLevel() {
        if (translationLevel == "1") {
            tv_grade_a.setBackgroundResource(R.drawable.bg_btn_border_23_n)
            tv_grade_b.setBackgroundResource(R.drawable.bg_btn_border_23_n)
            tv_grade_s.setBackgroundResource(R.drawable.bg_btn_border_23_n)
            tv_grade_c.setBackgroundResource(R.drawable.bg_btn_border_23)

            tv_grade_a.setTextColor(resources.getColor(R.color.color_text))
            tv_grade_b.setTextColor(resources.getColor(R.color.color_text))
            tv_grade_c.setTextColor(resources.getColor(R.color.white))
            tv_grade_s.setTextColor(resources.getColor(R.color.color_text))
        } else if (translationLevel == "2") {
            tv_grade_b.setBackgroundResource(R.drawable.bg_btn_border_23)
            tv_grade_a.setBackgroundResource(R.drawable.bg_btn_border_23_n)
            tv_grade_c.setBackgroundResource(R.drawable.bg_btn_border_23_n)
            tv_grade_s.setBackgroundResource(R.drawable.bg_btn_border_23_n)

            tv_grade_a.setTextColor(resources.getColor(R.color.color_text))
            tv_grade_b.setTextColor(resources.getColor(R.color.white))
            tv_grade_c.setTextColor(resources.getColor(R.color.color_text))
            tv_grade_s.setTextColor(resources.getColor(R.color.color_text))
        } else if (translationLevel == "3") {
            tv_grade_a.setBackgroundResource(R.drawable.bg_btn_border_23)
            tv_grade_b.setBackgroundResource(R.drawable.bg_btn_border_23_n)
            tv_grade_c.setBackgroundResource(R.drawable.bg_btn_border_23_n)
            tv_grade_s.setBackgroundResource(R.drawable.bg_btn_border_23_n)

            tv_grade_a.setTextColor(resources.getColor(R.color.white))
            tv_grade_b.setTextColor(resources.getColor(R.color.color_text))
            tv_grade_c.setTextColor(resources.getColor(R.color.color_text))
            tv_grade_s.setTextColor(resources.getColor(R.color.color_text))
        } else if (translationLevel == "4") {
            tv_grade_s.setBackgroundResource(R.drawable.bg_btn_border_23)
            tv_grade_a.setBackgroundResource(R.drawable.bg_btn_border_23_n)
            tv_grade_b.setBackgroundResource(R.drawable.bg_btn_border_23_n)
            tv_grade_c.setBackgroundResource(R.drawable.bg_btn_border_23_n)

            tv_grade_a.setTextColor(resources.getColor(R.color.color_text))
            tv_grade_b.setTextColor(resources.getColor(R.color.color_text))
            tv_grade_c.setTextColor(resources.getColor(R.color.color_text))
            tv_grade_s.setTextColor(resources.getColor(R.color.white))
        } else {
            tv_grade_a.setBackgroundResource(R.drawable.bg_btn_border_23_n)
            tv_grade_b.setBackgroundResource(R.drawable.bg_btn_border_23_n)
            tv_grade_c.setBackgroundResource(R.drawable.bg_btn_border_23_n)
            tv_grade_s.setBackgroundResource(R.drawable.bg_btn_border_23_n)
            tv_grade_a.setTextColor(resources.getColor(R.color.color_text))
            tv_grade_b.setTextColor(resources.getColor(R.color.color_text))
            tv_grade_c.setTextColor(resources.getColor(R.color.color_text))
            tv_grade_s.setTextColor(resources.getColor(R.color.color_text))
        }
    }

    /**
     * Runs on the main thread because it writes to tv_city. Only code 0 events are handled, and
     * their payload is cast to CityBean.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveInputMessage(event: Event) {
        if (event.code == 0) {
            val item = event.t as CityBean
            tv_city.text = item.name
            // The label shows the name, while the delegate receives the city field.
            familiar_places = item.city
        }
    }

    /**
     * Implemented by the caller; onConfirm receives the four strings in the order used at the
     * confirm button.
     */
    interface FindTransSelectDialogDelegate {
        fun onConfirm(sex: String, type: String, translationLevel: String, familiar_places: String)
    }
}
