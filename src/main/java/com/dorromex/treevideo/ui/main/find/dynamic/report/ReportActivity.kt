/*
 * Lets the user pick one of five report reasons and submit a report about the target named in the
 * launching intent. initLogic reads the target type and id from the intent. setListener makes each
 * reason row set reasonId and redraw the checkboxes. The submit button passes type, reasonId and
 * dynamicid to the presenter, which calls onReportSuccess when the request succeeds. That message
 * is then forwarded to ReportResultActivity, and this screen closes.
 */
package com.dorromex.treevideo.ui.main.find.dynamic.report

import android.content.Context

import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.ui.main.find.dynamic.report.reportresult.ReportResultActivity

import kotlinx.android.synthetic.main.activity_report.*
import org.jetbrains.anko.startActivity

class ReportActivity : BaseActivity<ReportContract.Present>(), ReportContract.View {

    /**
     * Selected reason from 1 to 5, in the same order as the rows in setListener; reSetImage uses
     * the same numbers to decide which checkbox looks selected.
     */
    var reasonId:Int=1
    /**
     * Target kind taken from the intent extra "type" (default 1) and sent to the presenter
     * unchanged.
     */
    var type:Int=1
    /**
     * Id of the reported target; it stays empty when type is not 1, 2 or 3, because no branch in
     * initLogic assigns it then.
     */
    var dynamicid:String=""

    /**
     * msg becomes the "result" extra shown by ReportResultActivity, and finish removes this screen
     * so going back skips it.
     */
    override fun onReportSuccess(msg: String) {
        showToast(resources.getString(R.string.report_success))
        startActivity<ReportResultActivity>("result" to msg)
        finish()
    }

    override fun initLogic() {
        iv_back.setOnClickListener {
            finish()
        }

        // Types 1 and 2 both read the target id from "uid" and differ only in title; type 3 reads
        // "dynamicid".
        type = intent.getIntExtra("type", 1)
        if (type == 1) {
            tv_title.text = resources.getString(R.string.report_chat)
            dynamicid = intent.getStringExtra("uid")
        } else if (type == 2) {
            tv_title.text = resources.getString(R.string.report_user)
            dynamicid = intent.getStringExtra("uid")
        } else if (type == 3) {
            tv_title.text = resources.getString(R.string.report_dynamic)
            dynamicid = intent.getStringExtra("dynamicid")
        }
    }

    override fun setListener() {
        ll_ma.setOnClickListener {
            reasonId = 1
            reSetImage()
        }
        ll_sex.setOnClickListener {
            reasonId = 2
            reSetImage()
        }
        ll_ad.setOnClickListener {
            reasonId = 3
            reSetImage()
        }
        ll_other.setOnClickListener {
            reasonId = 4
            reSetImage()
        }
        ll_weifa.setOnClickListener {
            reasonId = 5
            reSetImage()
        }
        // Sends the reason current at click time, which is the initial 1 if no row was tapped.
        tv_report.setOnClickListener {
            mPresenter.report(type, reasonId, dynamicid)
        }
    }

    override fun processLogic() {

    }

    override fun onEmpty() {
    }

    override fun onError() {
    }

    /**
     * 更新选中状态
     */
    fun reSetImage() {
        // Each branch marks exactly one image with checkbox_s and the other four with checkbox_n;
        // a reasonId outside 1..5 leaves all images as they are.
        if (reasonId == 1) {
            image_ma.setImageResource(R.mipmap.checkbox_s)
            image_sex.setImageResource(R.mipmap.checkbox_n)
            image_ad.setImageResource(R.mipmap.checkbox_n)
            image_other.setImageResource(R.mipmap.checkbox_n)
            image_weifa.setImageResource(R.mipmap.checkbox_n)
        } else if (reasonId == 2) {
            image_ma.setImageResource(R.mipmap.checkbox_n)
            image_sex.setImageResource(R.mipmap.checkbox_s)
            image_ad.setImageResource(R.mipmap.checkbox_n)
            image_other.setImageResource(R.mipmap.checkbox_n)
            image_weifa.setImageResource(R.mipmap.checkbox_n)
        } else if (reasonId == 3) {
            image_ma.setImageResource(R.mipmap.checkbox_n)
            image_sex.setImageResource(R.mipmap.checkbox_n)
            image_ad.setImageResource(R.mipmap.checkbox_s)
            image_other.setImageResource(R.mipmap.checkbox_n)
            image_weifa.setImageResource(R.mipmap.checkbox_n)
        } else if (reasonId == 4) {
            image_ma.setImageResource(R.mipmap.checkbox_n)
            image_sex.setImageResource(R.mipmap.checkbox_n)
            image_ad.setImageResource(R.mipmap.checkbox_n)
            image_other.setImageResource(R.mipmap.checkbox_s)
            image_weifa.setImageResource(R.mipmap.checkbox_n)
        } else if (reasonId == 5) {
            image_ma.setImageResource(R.mipmap.checkbox_n)
            image_sex.setImageResource(R.mipmap.checkbox_n)
            image_ad.setImageResource(R.mipmap.checkbox_n)
            image_other.setImageResource(R.mipmap.checkbox_n)
            image_weifa.setImageResource(R.mipmap.checkbox_s)
        }
    }

    override fun getContext(): Context {
        return mContext
    }

    override fun getMPresenter(): ReportContract.Present {
        // Creates a new presenter and attaches this activity as its view.
        return ReportPresent().apply { attachView(this@ReportActivity) }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_report
    }


}
