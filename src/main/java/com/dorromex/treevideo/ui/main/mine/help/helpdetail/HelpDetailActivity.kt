/*
 * Shows one help question with its answer and time. initLogic reads the id extra that the list
 * screen puts in, processLogic asks the presenter for that id, and getDataSuccess fills the three
 * text views.
 */
package com.dorromex.treevideo.ui.main.mine.help.helpdetail

import android.content.Context

import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity

import kotlinx.android.synthetic.main.activity_help_detail.*

class HelpDetailActivity : BaseActivity<HelpDetailContract.Present>(), HelpDetailContract.View {


    var id = 0

    override fun getMPresenter(): HelpDetailContract.Present = HelpDetailPresent().apply { attachView(this@HelpDetailActivity) }

    override fun setListener() {
    }

    override fun initLogic() {
        iv_back.setOnClickListener {
            finish()
        }
        tv_title.text = "问题详情"
        // Defaults to 0 when the screen is started without an id extra.
        id = intent.getIntExtra("id",0)
    }

    override fun processLogic() {
        mPresenter.getData(id)
    }

    override fun onEmpty() {
    }

    override fun onError() {
    }

    override fun getContext(): Context = mContext

    override fun getLayoutRes(): Int = R.layout.activity_help_detail

    override fun getDataSuccess(bean: HelpDetailBean) {
        tv_name.text = bean.question
        tv_time.text = bean.add_time
        tv_answer.text = bean.answer
    }
}
