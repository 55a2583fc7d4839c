/*
 * Shows whether the device has a network connection and whether the chat client is connected, each
 * as one of two fixed texts.
 */
package com.dorromex.treevideo.ui.huanxin

import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.base.BasePresent
import com.hyphenate.chat.EMClient
import com.hyphenate.easeui.utils.EaseCommonUtils
import kotlinx.android.synthetic.main.activity_service_check.*

/**
 * Checks the services the app needs: the network and the chat connection.
 */
class ServiceCheckActivity : BaseActivity<BasePresent<*>>() {

    override fun getLayoutRes(): Int = R.layout.activity_service_check

    override fun getMPresenter(): BasePresent<*>? = null

    override fun initLogic() {
    }

    override fun setListener() {
        image_back.setOnClickListener { finish() }
    }

    // Both rows are read only when this runs, so later changes in either state are not shown until
    // it runs again.
    override fun processLogic() {
        tv_network.text = if (EaseCommonUtils.isNetWorkConnected(this)) "网络：已连接" else "网络：未连接"
        // Whatever the reason the client is not connected, the same second text is shown.
        tv_chat.text = if (EMClient.getInstance().isConnected) "聊天服务：已连接" else "聊天服务：未登录"
    }
}
