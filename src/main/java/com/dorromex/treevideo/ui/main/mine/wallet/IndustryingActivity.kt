/*
 * Static screen shown while the translator application is under review; it sets the title, closes
 * on back and loads no data.
 */
package com.dorromex.treevideo.ui.main.mine.wallet

import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseKActivity
import kotlinx.android.synthetic.main.activity_industry_ing.*

/**
 * 审核中
 */
class IndustryingActivity : BaseKActivity() {
    override fun layoutId(): Int = R.layout.activity_industry_ing

    override fun initView() {
        iv_back.setOnClickListener { finish() }
        tv_title.text = resources.getString(R.string.fanyi_rz)
    }

    override fun initData() {
    }
}
