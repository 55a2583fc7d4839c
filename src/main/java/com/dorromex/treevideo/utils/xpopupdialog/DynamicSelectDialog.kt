/*
 * Bottom sheet that collects filter choices (city, sex, age range, scope and a nearby switch) and
 * hands them to the delegate on confirm. Each control writes a field and then calls a setX helper
 * that repaints its views from that field. The city comes back from SelectCityActivity through
 * EventBus, so the dialog registers when its content is built and unregisters when it is detached.
 */
package com.dorromex.treevideo.utils.xpopupdialog

import android.content.Context

import com.guyj.BidirectionalSeekBar
import com.dorromex.treevideo.R
import com.dorromex.treevideo.ui.main.select.CityBean
import com.dorromex.treevideo.ui.main.select.SelectCityActivity
import com.dorromex.treevideo.utils.eventbus.Event
import com.lxj.xpopup.core.BottomPopupView
import kotlinx.android.synthetic.main.xpo_dynamic_select.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class DynamicSelectDialog(context: Context,var delegate: DynamicSelectDialogDelegate) : BottomPopupView(context) {
    /**
     * Stays empty until receiveInputMessage gets a city; it is passed on unchanged.
     */
    var cityid = ""
    /**
     * An empty value means "all"; "1" and "2" select the man and woman rows.
     */
    var sexSelect = ""
    /**
     * These defaults produce the "0-100" shown in tv_age at open, until the seek bar reports a
     * change.
     */
    var minAge = 0
    var maxAge = 100
    /**
     * Only 1 and 2 are ever set; setSeeFrom draws any value other than 1 like 2.
     */
    var seeFrom = 2 //2全球  1国内
    var nearby = 0 //0-不开  1开

    override fun getImplLayoutId(): Int {
        return R.layout.xpo_dynamic_select
    }

    override fun initPopupContent() {
        super.initPopupContent()
        // Paired with the unregister in onDetachedFromWindow; without it, EventBus would keep
        // delivering to, and holding, a detached view.
        EventBus.getDefault().register(this@DynamicSelectDialog)
        image_close.setOnClickListener {
            dismiss()
        }
        bSeekBar1.setOnSeekBarChangeListener(object : BidirectionalSeekBar.OnSeekBarChangeListener {
            // Values are copied without clamping, e.g. dragging to 18 and 35 shows "18-35" and
            // confirm sends 18 and 35.
            override fun onProgressChanged(minValue: Int, maxValue: Int) {
                minAge = minValue
                maxAge = maxValue
                tv_age.text = "" + minValue + "-" + maxValue
            }
        })

        ll_address.setOnClickListener {
            // No result is returned from this start; the chosen city arrives later as an Event
            // with code 0.
            context.startActivity<SelectCityActivity>()
        }

        tv_all.setOnClickListener {
            sexSelect = ""
            setSex()
        }
        ll_man.setOnClickListener {
            sexSelect = "1"
            setSex()
        }
        ll_woman.setOnClickListener {
            sexSelect = "2"
            setSex()
        }

        // Both switch icons flip the same field between 2 and 1, so either tap swaps the two
        // icons' states.
        image_china.setOnClickListener {
            if(seeFrom == 2){
               seeFrom = 1
                setSeeFrom()
            }else{
                seeFrom = 2
                setSeeFrom()
            }
        }
        image_vi.setOnClickListener {
            if(seeFrom == 2){
                seeFrom = 1
                setSeeFrom()
            }else{
                seeFrom = 2
                setSeeFrom()
            }
        }
        image_nearby.setOnClickListener {
            if(nearby == 0){
                nearby = 1
                setNearby()
            }else{
                nearby = 0
                setNearby()
            }
        }
        btn_confrim.setOnClickListener {
            if (delegate != null) {
                // Sends the current fields even if untouched, e.g. "", "", 0, 100, 2, 0 for a
                // dialog opened and confirmed at once.
                delegate.onConfirm(cityid,sexSelect,minAge,maxAge,seeFrom,nearby)
            }
            dismiss()
        }
        tv_age.text = "" + minAge + "-" + maxAge

        setSex()
        setSeeFrom()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Exactly one option is highlighted, with bg_btn_border_23, white text and the solid icon; any
     * value other than "1" or "2" highlights "all".
     */
    fun setSex(){
        if(sexSelect == "1"){
            tv_all.setBackgroundResource(R.drawable.bg_btn_border_23_n)
            tv_all.setTextColor(resources.getColor(R.color.color_text))
            ll_man.setBackgroundResource(R.drawable.bg_btn_border_23)
            tv_man.setTextColor(resources.getColor(R.color.white))
            image_man.setImageResource(R.mipmap.icon_nan)
            ll_woman.setBackgroundResource(R.drawable.bg_btn_border_23_n)
            tv_women.setTextColor(resources.getColor(R.color.color_text))
            image_woman.setImageResource(R.mipmap.icon_nv_b)
        }else if(sexSelect == "2"){
            tv_all.setBackgroundResource(R.drawable.bg_btn_border_23_n)
            tv_all.setTextColor(resources.getColor(R.color.color_text))
            ll_man.setBackgroundResource(R.drawable.bg_btn_border_23_n)
            tv_man.setTextColor(resources.getColor(R.color.color_text))
            image_man.setImageResource(R.mipmap.icon_nan_b)
            ll_woman.setBackgroundResource(R.drawable.bg_btn_border_23)
            tv_women.setTextColor(resources.getColor(R.color.white))
            image_woman.setImageResource(R.mipmap.icon_nv)
        }else{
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

    fun setSeeFrom(){
        // but_kaig_k marks the active option, as in setNearby for nearby == 1.
        if(seeFrom == 1){
            image_china.setImageResource(R.mipmap.but_kaig_k)
            image_vi.setImageResource(R.mipmap.but_kaig_g)
        }else{
            image_china.setImageResource(R.mipmap.but_kaig_g)
            image_vi.setImageResource(R.mipmap.but_kaig_k)
        }
    }

    fun setNearby(){
        if(nearby == 1){
            image_nearby.setImageResource(R.mipmap.but_kaig_k)
        }else{
            image_nearby.setImageResource(R.mipmap.but_kaig_g)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveInputMessage(event: Event) {
        // Only code 0 is handled. The cast throws ClassCastException if t is not a CityBean.
        when (event.code) {
            0->{
                val data = event.t as CityBean
                tv_city.text = data.name
                // The name is only shown; the bean's city value is what reaches the delegate.
                cityid = data.city
            }
        }
    }

    interface DynamicSelectDialogDelegate{
        fun onConfirm(city: String,sex: String,minage: Int,maxage: Int,from: Int,nearby: Int)
    }
}
