/*
 * Shows the translator application screen and passes the status it was started with to
 * TranslateInputActivity on submit. A missing extra counts as 0, and 2 switches the texts to the
 * rejected and reapply wording. The companion holds the latest instance so other code can reach
 * it.
 */
package com.dorromex.treevideo.ui.main.mine.wallet

import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseKActivity
import com.dorromex.treevideo.ui.main.mine.wallet.translate.TranslateInputActivity
import kotlinx.android.synthetic.main.activity_industry.*
import org.jetbrains.anko.startActivity

/**
 * 申请认证
 */
class IndustryActivity : BaseKActivity() {

    var status = 0

    companion object {
        var industryActivityInstance : IndustryActivity? = null
    }

    override fun layoutId(): Int = R.layout.activity_industry

    override fun initView() {
        industryActivityInstance = this
        iv_back.setOnClickListener { finish() }
        tv_title.text = resources.getString(R.string.fanyi_rz)
        status = intent.getIntExtra("status", 0)
        if (status == 2) {
            tv_status.text = resources.getString(R.string.trans_rejust)
            btn_submit.text = resources.getString(R.string.trans_reapply)
        }
    }

    override fun initData() {
        btn_submit.setOnClickListener {
            startActivity<TranslateInputActivity>("status" to status)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared only if it still points here, so destroying an older instance does not erase a
        // newer one.
        if (industryActivityInstance === this) {
            industryActivityInstance = null
        }
    }
}
