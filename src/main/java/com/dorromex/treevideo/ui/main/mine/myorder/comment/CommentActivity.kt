/*
 * Lets the user rate an order item from one to five stars and write a comment, then submits both
 * through CommentPresenter. initView reads a ContentBean from the intent extra "bean" and fills
 * the header: avatar, nickname, and a grade badge chosen by level. The star taps set goods_rank,
 * and a text watcher caps the comment at 200 characters. The release button sends uid, text, rank
 * and id to commentTask. The presenter calls back onCommentTaskSuccess, which shows the message
 * and closes the screen.
 */
package com.dorromex.treevideo.ui.main.mine.myorder.comment

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseKActivity
import com.dorromex.treevideo.ui.main.mine.myorder.ContentBean
import com.dorromex.treevideo.utils.ImageLoader
import kotlinx.android.synthetic.main.activity_comment.*

class CommentActivity : BaseKActivity(), CommentContract.View {

    // The presenter is built on first access in initView, and attachView is called there so its
    // callbacks reach this activity.
    val mPresenter by lazy { CommentPresenter(this) }
    // Current rating, always 1 to 5, sent as "num". It starts at 5 to match the "5星" label set in
    // initView.
    var goods_rank = 5
    // This stays null when the intent has no "bean" extra. The header is then left as laid out,
    // and uid and id are sent as the text "null", because toString on a null value gives that
    // text.
    var contentBean: ContentBean? = null

    override fun layoutId(): Int {
        return R.layout.activity_comment
    }

    override fun initView() {
        mPresenter.attachView(this)
        iv_back.setOnClickListener { finish() }
        tv_title.text = resources.getString(R.string.comment)
        tv_address_save.visibility = View.VISIBLE
        tv_address_save.text = resources.getString(R.string.release)
        // The nullable cast turns a missing extra into null instead of throwing, but an extra of
        // another type still throws.
        contentBean = intent.getSerializableExtra("bean") as ContentBean?
        if (contentBean != null) {
            ImageLoader.loadHead(this, image_avatar, contentBean?.avatar)
            tv_name.setText(contentBean?.nickname)
            // Level 0 hides the badge, and levels 1 to 4 pick the c, b, a and s artwork in that
            // order. Any other level leaves the badge as the layout defines it.
            if (contentBean?.level == 0) rel_trans.setVisibility(View.GONE)
            else if (contentBean?.level == 1) {
                rel_trans.setVisibility(View.VISIBLE)
                ll_grade_bg.setBackgroundResource(R.drawable.bg_grade_c)
                image_grade.setImageResource(R.mipmap.icon_fanydj_c)
            } else if (contentBean?.level == 2) {
                rel_trans.setVisibility(View.VISIBLE)
                ll_grade_bg.setBackgroundResource(R.drawable.bg_grade_b)
                image_grade.setImageResource(R.mipmap.icon_fanydj_b)
            } else if (contentBean?.level == 3) {
                rel_trans.setVisibility(View.VISIBLE)
                ll_grade_bg.setBackgroundResource(R.drawable.bg_grade_a)
                image_grade.setImageResource(R.mipmap.icon_fanydj_a)
            } else if (contentBean?.level == 4) {
                rel_trans.setVisibility(View.VISIBLE)
                ll_grade_bg.setBackgroundResource(R.drawable.bg_grade_s)
                image_grade.setImageResource(R.mipmap.icon_fanydj_s)
            }
        }
        goods_rank = 5
        tv_numstars.setText("5星")

        // Each star listener shows stars 1..n as selected and the rest as unselected. For example,
        // tapping the third star sets rank 3 and the label "3星".
        m_star1.setOnClickListener {
            m_star1.setBackgroundResource(R.mipmap.icon_star_s)
            m_star2.setBackgroundResource(R.mipmap.icon_star_n)
            m_star3.setBackgroundResource(R.mipmap.icon_star_n)
            m_star4.setBackgroundResource(R.mipmap.icon_star_n)
            m_star5.setBackgroundResource(R.mipmap.icon_star_n)
            goods_rank = 1
            tv_numstars.setText("1星")
        }
        m_star2.setOnClickListener {
            m_star1.setBackgroundResource(R.mipmap.icon_star_s)
            m_star2.setBackgroundResource(R.mipmap.icon_star_s)
            m_star3.setBackgroundResource(R.mipmap.icon_star_n)
            m_star4.setBackgroundResource(R.mipmap.icon_star_n)
            m_star5.setBackgroundResource(R.mipmap.icon_star_n)
            goods_rank = 2
            tv_numstars.setText("2星")
        }
        m_star3.setOnClickListener {
            m_star1.setBackgroundResource(R.mipmap.icon_star_s)
            m_star2.setBackgroundResource(R.mipmap.icon_star_s)
            m_star3.setBackgroundResource(R.mipmap.icon_star_s)
            m_star4.setBackgroundResource(R.mipmap.icon_star_n)
            m_star5.setBackgroundResource(R.mipmap.icon_star_n)
            goods_rank = 3
            tv_numstars.setText("3星")
        }
        m_star4.setOnClickListener {
            m_star1.setBackgroundResource(R.mipmap.icon_star_s)
            m_star2.setBackgroundResource(R.mipmap.icon_star_s)
            m_star3.setBackgroundResource(R.mipmap.icon_star_s)
            m_star4.setBackgroundResource(R.mipmap.icon_star_s)
            m_star5.setBackgroundResource(R.mipmap.icon_star_n)
            goods_rank = 4
            tv_numstars.setText("4星")
        }
        m_star5.setOnClickListener {
            m_star1.setBackgroundResource(R.mipmap.icon_star_s)
            m_star2.setBackgroundResource(R.mipmap.icon_star_s)
            m_star3.setBackgroundResource(R.mipmap.icon_star_s)
            m_star4.setBackgroundResource(R.mipmap.icon_star_s)
            m_star5.setBackgroundResource(R.mipmap.icon_star_s)
            goods_rank = 5
            tv_numstars.setText("5星")
        }
        // Comment text is limited to 200 characters
        et_content.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // If the trimmed text is over 200 characters, the field is rewritten with the first
            // 200 characters of the untrimmed text and the cursor moves to the end. For example,
            // pasting 250 characters leaves 200 and shows "200/200". The setText call fires this
            // listener again, but it now sees 200 characters or fewer and stops.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val text = s.toString()
                if (text.trim().length > 200) {
                    et_content.setText(s.toString().substring(0, 200))
                    et_content.setSelection(200)
                    showToast(resources.getString(R.string.toast_feedback_maxlength))
                }
                // The counter counts the untrimmed text, spaces included.
                tv_count.text = String.format("%s/200", et_content.text.length)
            }
        })
        // Submit the comment
        tv_address_save.setOnClickListener {
            // Only a length of zero is rejected, so text made of spaces is still sent.
            if (et_content.text.length == 0) {
                showToast(resources.getString(R.string.input_comment_content))
                return@setOnClickListener
            }
            // The argument order is uid, comment text, rating, then order id, matching the
            // presenter's parameters.
            mPresenter.commentTask(contentBean?.uid.toString(), et_content.text.toString(), goods_rank, contentBean?.id.toString())
        }
    }

    override fun initData() {

    }

    // Both success callbacks show the server message and close the screen.
    override fun onCommentNetWorkSuccess(msg: String) {
        showToast(msg)
        finish()
    }

    override fun onCommentTaskSuccess(msg: String) {
        showToast(msg)
        finish()
    }
}
