/*
 * Single-field text entry screen set up from the Intent extras title, hint, content and type.
 * Saving non-empty text posts an InputEvent with the type and the text to the default EventBus and
 * closes the screen, so the result leaves through EventBus rather than an activity result. Types 0
 * and 3 allow 6 characters and every other type allows 30.
 */
package com.dorromex.treevideo.ui.account.adduserinfo

import android.text.InputFilter
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseKActivity
import com.dorromex.treevideo.widget.message.InputEvent

import org.greenrobot.eventbus.EventBus

class InputActivity : BaseKActivity() {


    override fun layoutId(): Int {
        return R.layout.activity_input
    }
    override fun initData() {
    }


    override fun initView() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_address_save).setVisibility(View.VISIBLE)
        val title = intent.getStringExtra("title")
        val hint = intent.getStringExtra("hint")
        val content = intent.getStringExtra("content")
        // A missing type extra reads as 0, which gets the 6-character limit.
        val type = intent.getIntExtra("type", 0)
        findViewById<TextView>(R.id.tv_title).setText(title)
        if (hint != null) {
            findViewById<EditText>(R.id.ed_input).setHint(hint)
        }
        if (content != null) {
            findViewById<EditText>(R.id.ed_input).setText(content)
        }
        // Types 0 and 3 accept at most 6 characters, all others 30
        if (type == 0 || type == 3) {
            // Assigning filters replaces the whole array, dropping any filters the layout set on
            // ed_input.
            findViewById<EditText>(R.id.ed_input).filters = arrayOf<InputFilter>(InputFilter.LengthFilter(6))
        } else {
            findViewById<EditText>(R.id.ed_input).filters = arrayOf<InputFilter>(InputFilter.LengthFilter(30))
        }
        findViewById<TextView>(R.id.tv_address_save).setOnClickListener {
            val content1 = findViewById<EditText>(R.id.ed_input).text.toString()
            // Only an empty string is rejected; whitespace-only input has nonzero length and is
            // posted.
            if (content1.length == 0) {
                showToast(hint!!)
            } else {
                EventBus.getDefault().post(InputEvent(type, findViewById<EditText>(R.id.ed_input).text.toString()))
                finish()
            }
        }

    }





}
