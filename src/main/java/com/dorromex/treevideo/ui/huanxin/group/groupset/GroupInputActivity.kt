/*
 * Shows one text field for editing a group value, set up by the title, hint, content and type
 * intent extras. When the text is not empty, saving posts an InputEvent with the type and the text
 * on the default EventBus and closes the screen. The screen that opened it must listen for that
 * event and use type to tell which field was edited. Input is capped at 200 characters, with a
 * live counter.
 */
package com.dorromex.treevideo.ui.huanxin.group.groupset

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseKActivity
import com.dorromex.treevideo.widget.message.InputEvent
import org.greenrobot.eventbus.EventBus

class GroupInputActivity : BaseKActivity() {
    override fun layoutId(): Int {
        return R.layout.activity_group_intro
    }

    override fun initView() {
        //返回
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })

        val save = findViewById<TextView>(R.id.tv_address_save)
        save.visibility = View.VISIBLE

        val title = intent.getStringExtra("title")
        val hint = intent.getStringExtra("hint")
        val content = intent.getStringExtra("content")
        // type falls back to 0 when the extra is absent and goes into the posted event unchanged.
        val type = intent.getIntExtra("type", 0)

        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = title
        if (hint != null) {
            val etInput = findViewById<EditText>(R.id.ed_input)
            etInput.hint = hint
        }
        if (content != null) {
            findViewById<EditText>(R.id.ed_input).setText(content)
            // The watcher is only added further down, so the counter is set here by hand:
            // prefilled content of 35 characters shows 35/200.
            findViewById<TextView>(R.id.tv_num).text = String.format("%s/200", content.length)
        }

        findViewById<TextView>(R.id.tv_address_save)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    // Empty input is refused, and the hint text is reused as the toast message.
                    if (findViewById<EditText>(R.id.ed_input).text.toString().isEmpty()) {
                        showToast(hint)
                        return
                    }
                    EventBus.getDefault().post(
                        InputEvent(
                            type,
                            findViewById<EditText>(R.id.ed_input).text.toString()
                        )
                    )
                    finish()
                }
            })
        findViewById<EditText>(R.id.ed_input).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Text longer than 200 characters, such as 230 pasted ones, is cut to its first
                // 200 and the cursor goes to the end. The setText call runs this listener again
                // with 200 characters, and that pass takes the else branch.
                if (s.toString().length > 200) {
                    findViewById<EditText>(R.id.ed_input)
                        .setText(s.toString().substring(0, 200))
                    findViewById<EditText>(R.id.ed_input).setSelection(200)
                    showToast(resources.getString(R.string.toast_feedback_maxlength))
                    findViewById<TextView>(R.id.tv_num).text = String.format("%s/200", 200)
                } else {
                    findViewById<TextView>(R.id.tv_num).text = String.format("%s/200", s?.length)
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
    }

    override fun initData() {

    }
}
