/*
 * Shows the confirmation screen after a report, with a fixed success title and the message
 * ReportActivity passed in the "result" extra. It has no presenter logic of its own, and the back
 * button just finishes it.
 */
package com.dorromex.treevideo.ui.main.find.dynamic.report.reportresult

import android.content.Context

import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity

import kotlinx.android.synthetic.main.activity_report_result.*

class ReportResultActivity : BaseActivity<ReportResultContract.Present>(), ReportResultContract.View {

    var result = ""


    override fun initLogic() {
        // This key has to match the one ReportActivity uses in onReportSuccess.
        result = intent.getStringExtra("result")
        iv_back.setOnClickListener { finish() }
        tv_title.text = resources.getString(R.string.report_success)
        tv_result.apply {

            this.text = result
        }
    }

    override fun setListener() {

    }

    override fun processLogic() {
    }

    override fun onEmpty() {
    }

    override fun onError() {
    }

    override fun getContext(): Context {
        return mContext
    }

    override fun getMPresenter(): ReportResultContract.Present {
        return ReportResultPresent().apply { attachView(this@ReportResultActivity) }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_report_result
    }

}
