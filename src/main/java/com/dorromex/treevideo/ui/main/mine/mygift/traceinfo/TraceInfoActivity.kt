/*
 * Shows an order's shipping details. initLogic sets up the tracking WebView and reads the order id
 * from the intent, processLogic asks the presenter for data, and getDataSuccess fills in the
 * status, carrier and waybill fields and loads the tracking page. Tapping the submit row confirms
 * receipt only while status is 1. A successful confirmation shows its message and fetches the data
 * again.
 */
package com.dorromex.treevideo.ui.main.mine.mygift.traceinfo

import android.content.Context
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.base.BaseView
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.widget.NoScrollWebView

class TraceInfoActivity : BaseActivity<TraceInfoContract.Present>(), TraceInfoContract.View {
    /**
     * Empty until initLogic reads the "orderid" extra; processLogic and confirmSuccess both fetch
     * with it.
     */
    var orderId = ""
    override fun onEmpty() {

    }

    override fun onError() {

    }

    /**
     * Fetching again after confirmation redraws the status and button labels from the server's new
     * status.
     */
    override fun confirmSuccess(msg: String) {
        showToast(msg)
        getMPresenter().getData(orderId)
    }

    /**
     * Null until the first successful fetch; the submit click handler treats null as nothing to
     * confirm.
     */
    var traceInfoBean: TraceInfoBean? = null

    override fun getDataSuccess(bean: TraceInfoBean) {
        traceInfoBean = bean
        findViewById<LinearLayout>(R.id.ll_submit).visibility = View.VISIBLE
        // Status 0 leaves tv_confirm as laid out, 1 sets the confirm label, and every other value,
        // negatives included, falls into the completed branch.
        if (bean.status == 0) {
            findViewById<TextView>(R.id.tv_status).text = "物流状态: 待发货"
        } else if (bean.status == 1) {
            findViewById<TextView>(R.id.tv_status).text = "物流状态: 待收货"
            findViewById<TextView>(R.id.tv_confirm).text = "确认收货"
        } else {
            findViewById<TextView>(R.id.tv_status).text = "物流状态: 已完成"
            findViewById<TextView>(R.id.tv_confirm).text = "已收货"

        }
        findViewById<TextView>(R.id.tv_trace_company).text = "承运公司：${bean.delivery_name}"
        findViewById<TextView>(R.id.tv_trace_num).text = "运单编号：${bean.delivery_id}"

        // The tracking page is addressed by appending the numeric order id to UrlUtils.ExpressUrl.
        // For example, order_id 42 loads ExpressUrl + "42".
        findViewById<NoScrollWebView>(R.id.web_express).loadUrl(UrlUtils.ExpressUrl + bean.order_id)
    }

    /**
     * Each call builds a new presenter and attaches this view to it, so getData and confirmOrder
     * never share presenter state.
     */
    override fun getMPresenter(): TraceInfoContract.Present {
        val p = TraceInfoPresent()
        p.attachView(this)
        return p
    }

    override fun initLogic() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).text = "物流详情"
        // The tracking page gets JavaScript, DOM storage and multi-window support, and
        // LOAD_NO_CACHE sends each load to the network.
        findViewById<NoScrollWebView>(R.id.web_express).settings.javaScriptEnabled = true
        findViewById<NoScrollWebView>(R.id.web_express).settings.javaScriptCanOpenWindowsAutomatically = true
        findViewById<NoScrollWebView>(R.id.web_express).settings.domStorageEnabled = true
        findViewById<NoScrollWebView>(R.id.web_express).settings.setSupportMultipleWindows(true)
        findViewById<NoScrollWebView>(R.id.web_express).webChromeClient = WebChromeClient()

        findViewById<NoScrollWebView>(R.id.web_express).webViewClient = MyWebViewClient()
        findViewById<NoScrollWebView>(R.id.web_express).settings.cacheMode = WebSettings.LOAD_NO_CACHE
        orderId = intent.getStringExtra("orderid")
    }

    override fun setListener() {
        findViewById<LinearLayout>(R.id.ll_submit).setOnClickListener {
            // Only status 1 sends a confirmation; a tap before data arrives, or at any other
            // status, does nothing.
            if (traceInfoBean != null && traceInfoBean?.status == 1) {
                getMPresenter().confirmOrder(traceInfoBean?.order_id.toString())
            }

        }
    }

    override fun processLogic() {
        getMPresenter().getData(orderId)
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_trace_info
    }

    override fun getContext(): Context {
        return getMContext()
    }

    private inner class MyWebViewClient : WebViewClient() {
        // Links containing "tel" are swallowed; everything else stays inside this WebView
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            if (url.contains("tel")) {
                return true
            }
            // Returning true cancels the WebView's own navigation, so this explicit load is what
            // opens the page.
            view.loadUrl(url)
            return true
        }
    }
}
