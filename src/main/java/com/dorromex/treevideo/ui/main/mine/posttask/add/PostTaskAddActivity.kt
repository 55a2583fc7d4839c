/*
 * Shows a task-posting screen with only a back button and a fixed title; the presenter is attached
 * during view setup and detached on destroy.
 */
package com.dorromex.treevideo.ui.main.mine.posttask.add

import android.widget.ImageView
import android.widget.TextView
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseKActivity

class PostTaskAddActivity : BaseKActivity(), PostTaskAddContract.View {

    /**
     * Built on first use, which is the attachView call in initView.
     */
    private val mPresenter by lazy { PostTaskAddPresenter(this) }

    override fun layoutId(): Int {
        return R.layout.activity_post_task_add
    }
    override fun initView() {
        mPresenter.attachView(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).text = "发布任务"
    }
    override fun initData() {

    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
