/*
 * Shows the details of one medal. processLogic reads the medal_id extra and asks the presenter for
 * that medal, and the result comes back through onMedalInfo. onMedalInfo fills in the name, date
 * and description and picks the locked or unlocked look. getMPresenter builds the presenter and
 * attaches this activity as its view before any request is made.
 */
package com.dorromex.treevideo.ui.main.mine.medalwall.medaldetail

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.utils.ImageLoader
import kotlinx.android.synthetic.main.activity_medal_detail.*

class MedalDetailActivity : BaseActivity<MedalDetailContract.Present>(), MedalDetailContract.View {
    override fun onMedalInfo(medalDetailBean: MedalDetailBean) {
        tv_medal_name.text = medalDetailBean.medal_name
        // The date row is shown only when obtain_date is non-empty, and the text gets the suffix,
        // so "X" is shown as "X获得".
        if (TextUtils.isEmpty(medalDetailBean.obtain_date)) {
            tv_time.visibility = View.GONE
        } else {
            tv_time.visibility = View.VISIBLE
        }
        tv_time.text = medalDetailBean.obtain_date + "获得"
        tv_content.text = medalDetailBean.content
        // Only an is_obtain of exactly 1 loads the server image and the enabled bar. Any other
        // value, including the default 0, shows the fixed locked image and the disabled bar.
        if (medalDetailBean.is_obtain == 1) {
            ImageLoader.loadImage(mContext, iv_medal_img, medalDetailBean.medal_img)
            tv_tip.text = "已解锁"
            ll_state?.setBackgroundResource(R.mipmap.medal_img_bar_n)
        } else {
            iv_medal_img?.setImageResource(R.mipmap.medal_img_unlock)
            tv_tip.text = "未解锁"
            ll_state?.setBackgroundResource(R.mipmap.medal_img_bar_disable)
        }
    }

    override fun getLayoutRes(): Int = R.layout.activity_medal_detail

    override fun onEmpty() {
    }

    override fun onError() {
    }

    override fun getContext(): Context {
        return mContext
    }

    override fun getMPresenter(): MedalDetailContract.Present = MedalDetailPresent().apply {
            attachView(this@MedalDetailActivity)
        }

    override fun processLogic() {
        val medalId = intent.getStringExtra("medal_id")
        mPresenter.medalInfo(medalId)
    }

    override fun initLogic() {
        iv_back.setOnClickListener { finish() }
        tv_title.text = "勋章介绍"
    }

    override fun setListener() {
    }

}
