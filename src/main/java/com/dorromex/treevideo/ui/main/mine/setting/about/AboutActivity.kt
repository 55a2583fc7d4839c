/*
 * Shows a web page in a WebView under a back button and a fixed title, and binds an AboutPresent
 * to itself through the BaseActivity presenter hook. initLogic configures the WebView settings and
 * installs two clients. The chrome client handles full-screen custom views. The view client sends
 * tel: links to the dialer and drops intent and youku links. Only then is the about URL loaded.
 * The other contract callbacks are empty.
 */
package com.dorromex.treevideo.ui.main.mine.setting.about

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.widget.FrameLayout
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.net.UrlUtils

import kotlinx.android.synthetic.main.activity_about.*

class AboutActivity : BaseActivity<AboutContract.Present>(),AboutContract.View {
    override fun getContext(): Context {
        return mContext
    }

    override fun getLayoutRes(): Int =R.layout.activity_about

    override fun initLogic() {
        iv_back.setOnClickListener { finish() }
        tv_title.text="关于我们"
        // These settings are applied before the loadUrl at the end, so the first load already uses
        // them; LOAD_NO_CACHE makes every load fetch from the network.
        val webSettings = webView.settings
        webSettings.setJavaScriptEnabled(true)
        webSettings.setLoadWithOverviewMode(true)
        webSettings.builtInZoomControls = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.setGeolocationEnabled(true)
        webSettings.domStorageEnabled = true
        webSettings.databaseEnabled = true
        webSettings.useWideViewPort = true
        webSettings.allowFileAccess = true
        webSettings.setSupportZoom(true)
        webSettings.pluginState = WebSettings.PluginState.ON
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        webView.isVerticalScrollBarEnabled = false
        webView.isHorizontalScrollBarEnabled = false
        webView.requestFocus(View.FOCUS_DOWN)
        webView.webChromeClient = MyWebChromeClient()
        webView.webViewClient = object: WebViewClient() {
            // Returning true stops the WebView from loading the URL itself: tel:123 opens the
            // dialer, any URL starting with intent or youku is dropped without loading, and every
            // other URL falls back to the default handling.
            override fun shouldOverrideUrlLoading(view: WebView, s: String): Boolean {
                Log.e("123", s)
                return if (s.startsWith("tel:")) {
                    val intent = Intent(Intent.ACTION_DIAL, Uri.parse(s))
                    startActivity(intent)
                    true
                } else if (s.startsWith("intent") || s.startsWith("youku")) {
                    true
                } else {
                    super.shouldOverrideUrlLoading(view, s)
                }
            }

            override fun onPageFinished(view: WebView, url: String) {

            }
        }
        webView.loadUrl(UrlUtils.getAboutUs)
    }

    override fun onError() {

    }

    override fun setListener() {

    }

    override fun onEmpty() {

    }

    override fun getMPresenter(): AboutContract.Present {
        val present=AboutPresent()
        // The view is attached here, so the presenter handed back to BaseActivity is already bound
        // to this activity.
        present.attachView(this)
        return present
    }

    override fun processLogic() {
    }

    // Tracks at most one custom full-screen view; while it is shown, it is laid over the window
    // decor and the WebView is hidden.
    private inner class MyWebChromeClient : WebChromeClient() {
        private var mCustomView: View? = null
        private var mCustomViewCallback: CustomViewCallback? = null

        override fun onShowCustomView(view: View, callback: WebChromeClient.CustomViewCallback) {
            super.onShowCustomView(view, callback)
            // A second show request while one view is active is refused by telling its callback
            // that the view is hidden.
            if (mCustomView != null) {
                callback.onCustomViewHidden()
                return
            }
            mCustomView = view
            mCustomViewCallback = callback
            (window.decorView as FrameLayout).addView(view, FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            webView.visibility = View.GONE
        }

        override fun onHideCustomView() {
            super.onHideCustomView()
            // Returns early if no custom view is showing; otherwise it reverses onShowCustomView
            // and then notifies and clears the stored callback.
            val view = mCustomView ?: return
            (window.decorView as FrameLayout).removeView(view)
            mCustomView = null
            webView.visibility = View.VISIBLE
            mCustomViewCallback?.onCustomViewHidden()
            mCustomViewCallback = null
        }
    }
}
