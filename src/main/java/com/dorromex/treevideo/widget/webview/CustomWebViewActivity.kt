/*
 * Sets the title from the intent, turns on JavaScript and keeps link navigation inside the WebView
 * by giving it a plain WebViewClient. It then loads the url extra, or an empty string when the
 * extra is missing.
 */
package com.dorromex.treevideo.widget.webview

import android.webkit.WebViewClient
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.base.BasePresent
import kotlinx.android.synthetic.main.activity_custom_web_view.*

/**
 * A web page: the "url" extra under the "title" extra.
 */
class CustomWebViewActivity : BaseActivity<BasePresent<*>>() {

    override fun getLayoutRes(): Int = R.layout.activity_custom_web_view

    override fun getMPresenter(): BasePresent<*>? = null

    override fun initLogic() {
        tv_title.text = intent.getStringExtra("title")
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        webView.loadUrl(intent.getStringExtra("url") ?: "")
    }

    override fun setListener() {
        // Back steps through the page history first and closes the screen only when no earlier
        // page is left.
        image_back.setOnClickListener { if (webView.canGoBack()) webView.goBack() else finish() }
    }

    override fun processLogic() {
    }
}
