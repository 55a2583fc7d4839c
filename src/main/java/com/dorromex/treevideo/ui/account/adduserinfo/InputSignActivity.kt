/*
 * Same text entry flow as InputActivity, except that no length filter is applied and the posted
 * InputEvent always carries type 1, whatever extras were passed.
 */
package com.dorromex.treevideo.ui.account.adduserinfo

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseKActivity
import com.dorromex.treevideo.widget.message.InputEvent

import org.greenrobot.eventbus.EventBus

class InputSignActivity : BaseKActivity() {


    override fun layoutId(): Int {
        return R.layout.activity_input_sign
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
        findViewById<TextView>(R.id.tv_title).setText(title)
        if (hint != null) {
            findViewById<EditText>(R.id.ed_input).setHint(hint)
        }
        if (content != null) {
            findViewById<EditText>(R.id.ed_input).setText(content)
        }

        findViewById<TextView>(R.id.tv_address_save).setOnClickListener {
            // This content shadows the prefill value read from the Intent and holds the text at
            // the moment save is tapped.
            val content = findViewById<EditText>(R.id.ed_input).text.toString()
            // Whitespace-only text passes this check because the length is not trimmed.
            if (content.length == 0) {
                showToast(hint!!)
            } else {
                // The type is fixed at 1, so a listener sees this result the same way as one from
                // InputActivity opened with type 1.
                EventBus.getDefault().post(InputEvent(1, findViewById<EditText>(R.id.ed_input).text.toString()))
                finish()
            }
        }

    }



}
