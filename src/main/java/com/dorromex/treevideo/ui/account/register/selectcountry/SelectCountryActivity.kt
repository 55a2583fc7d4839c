/*
 * Reads assets/country.json once in initLogic and parses it with Gson into CityBean rows shown in
 * a vertical list. Tapping a row returns RESULT_OK with the row's phonecode as a string under
 * "city" and closes the screen. The back button closes with no result. It uses no presenter.
 */
package com.dorromex.treevideo.ui.account.register.selectcountry

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.base.BasePresent
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.activity_select_country.*

/**
 * The dialling codes of the countries (assets/country.json); the one picked goes back as "city".
 */
class SelectCountryActivity : BaseActivity<BasePresent<*>>() {

    override fun getLayoutRes(): Int = R.layout.activity_select_country

    override fun getMPresenter(): BasePresent<*>? = null

    override fun initLogic() {
        // use closes the reader even when reading throws.
        val json = assets.open("country.json").bufferedReader().use { it.readText() }
        // The TypeToken subclass keeps the List<CityBean> element type, which a plain class
        // literal would lose to erasure.
        val list: List<CityBean> = Gson().fromJson(json, object : TypeToken<List<CityBean>>() {}.type)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = CityAdapter(this, list, object : CityAdapter.ClickInterface {
            override fun btnClick(position: Int, bean: CityBean) {
                setResult(Activity.RESULT_OK, Intent().putExtra("city", bean.phonecode.toString()))
                finish()
            }
        })
    }

    override fun setListener() {
        image_back.setOnClickListener { finish() }
    }

    override fun processLogic() {
    }
}
