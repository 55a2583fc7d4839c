/*
 * Language picker: on setup it reads the current type from MultiLanguageUtil, converts it to a
 * local row code in langType and ticks the matching row. Tapping a row moves the tick and updates
 * langType. Confirming converts langType back to a MultiLanguageUtil type, applies it, and
 * restarts the app from MainActivity in a fresh task so screens are rebuilt. The local codes
 * differ from the utility's types, so both conversions must stay in step.
 */
package com.dorromex.treevideo.ui.main.mine.setting.language

import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.view.View

import com.dorromex.treevideo.MyApplication
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.ui.main.MainActivity
import com.dorromex.treevideo.utils.utilcode.language.MultiLanguageUtil
import kotlinx.android.synthetic.main.activity_language.*

class LanguageActivity : BaseActivity<LanguageContract.Presenter>(), LanguageContract.View {

    // Local row code: 2 for the ll_china row, 1 for ll_vertum and 3 for ll_english. The initial 2
    // is replaced in setListener by the code derived from the current language.
    var langType = 2


    override fun onEmpty() {

    }

    override fun onError() {

    }

    override fun initLogic() {

    }

    override fun setListener() {
        iv_back.setOnClickListener {
            finish()
        }
        tv_title.text = resources.getString(R.string.lang)
        tv_address_save.visibility = View.VISIBLE
        tv_address_save.text = resources.getString(R.string.ok)
        // Maps the utility type to the row code: type 2 gives 2, type 3 gives 1, and any other
        // type gives 3, which ticks the ll_english row.
        if (MultiLanguageUtil.getInstance().languageType == 2) {
            this.langType = 2
            image_check_china.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.checkbox_s))
            image_check_vn.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.checkbox_n))
            image_check_en.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.checkbox_n))
        } else if (MultiLanguageUtil.getInstance().languageType == 3) {
            this.langType = 1
            image_check_china.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.checkbox_n))
            image_check_vn.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.checkbox_s))
            image_check_en.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.checkbox_n))
        } else {
            this.langType = 3
            image_check_china.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.checkbox_n))
            image_check_vn.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.checkbox_n))
            image_check_en.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.checkbox_s))

        }
        // Each row handler resets all three checkboxes, so exactly one shows checkbox_s.
        ll_china.setOnClickListener {
            image_check_china.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.checkbox_s))
            image_check_vn.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.checkbox_n))
            image_check_en.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.checkbox_n))
            langType = 2
        }
        ll_vertum.setOnClickListener {
            image_check_china.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.checkbox_n))
            image_check_vn.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.checkbox_s))
            image_check_en.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.checkbox_n))
            langType = 1
        }
        ll_english.setOnClickListener {
            image_check_china.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.checkbox_n))
            image_check_vn.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.checkbox_n))
            image_check_en.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.checkbox_s))
            langType = 3
        }

        tv_address_save.setOnClickListener {
            // Inverse of the setup mapping: row 1 becomes type 3, row 2 stays 2, and row 3 becomes
            // type 1. For example, opening with type 3 and confirming without a tap reapplies 3.
            if (langType == 1) {
                MultiLanguageUtil.getInstance().updateLanguage(3)
            } else if (langType == 2) {
                MultiLanguageUtil.getInstance().updateLanguage(2)
            } else {
                MultiLanguageUtil.getInstance().updateLanguage(1)
            }
            setLangSuccess(resources.getString(R.string.save_success))
        }
    }

    override fun setLangSuccess(msg: String) {
        showToast(msg)
        // 关闭所有页面并重新启动 MainActivity
        MyApplication.getInstance().finishAllActivity()
        val intent = Intent(this, MainActivity::class.java)
        // Assigning flags replaces any existing ones with CLEAR_TASK, which only takes effect
        // together with NEW_TASK, added next. Together they start MainActivity as the root of a
        // new, empty task.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        finish() //当前摧毁
    }

    override fun processLogic() {

    }

    override fun getMPresenter(): LanguageContract.Presenter {
        val presenter = LanguagePresenter()
        presenter.attachView(this)
        return presenter
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_language
    }

    override fun getContext(): Context {
        return getMContext()
    }


}
