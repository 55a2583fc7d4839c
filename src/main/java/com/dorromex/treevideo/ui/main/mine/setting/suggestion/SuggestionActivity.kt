/*
 * Runs the feedback screen: a text box capped at 200 characters with a live counter, and a submit
 * button that passes non-blank text to SuggestionPresenter.saveData. The presenter is attached in
 * initView and detached in onDestroy. On success the presenter calls saveDataSuccess, which shows
 * the message and closes the screen.
 */
package com.dorromex.treevideo.ui.main.mine.setting.suggestion

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher

import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseKActivity
import kotlinx.android.synthetic.main.activity_suggestion.*

/**
 * 意见反馈
 */
class SuggestionActivity : BaseKActivity(), SuggestionContract.View {

    private val mPresenter by lazy { SuggestionPresenter(this) }

    override fun layoutId() = R.layout.activity_suggestion

    override fun initView() {
        mPresenter.attachView(this)
        iv_back.setOnClickListener({ finish() })
        tv_title.text = "意见反馈"
        et_content.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Input longer than 200 characters is cut back. For example, pasting 250 characters
            // keeps the first 200 and moves the cursor to the end, and that setText call runs this
            // method again with 200 characters.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val charSequence = s.toString()
                if (charSequence.length > 200) {
                    et_content.setText(charSequence.substring(0, 200))
                    et_content.setSelection(200)
                    showToast(resources.getString(R.string.toast_feedback_maxlength))
                    tv_content_num.text = "200/200"
                } else {
                    tv_content_num.text = String.format("%s/200", s?.length)
                }
            }
        })
        ll_submit.setOnClickListener({
            val content = et_content.text.toString()
            // Whitespace-only input is refused with the field's hint shown as the toast; the
            // untrimmed text is what gets sent.
            if (TextUtils.isEmpty(content.trim())) {
                showToast(et_content.hint.toString())
                return@setOnClickListener
            }
            mPresenter.saveData(et_content.text.toString())
        })
    }

    override fun initData() {

    }

    override fun saveDataSuccess(msg: String) {
        showToast(msg)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
