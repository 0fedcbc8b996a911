/*
 * Shows one web page in a WebView, with a back button and a title bar. The title first comes from
 * the title extra and is then replaced by the page's own title once it arrives. initData loads the
 * url extra, and onDestroy tears down the WebView.
 */
package com.ys.weather.cloudsplendid.ui.wb

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.ui.base.YXBaseActivity
import kotlinx.android.synthetic.main.kk_app_web_activity.*

/**
 * Plain web page: extras url and title. Agreements open by their key in YXWAActivity.
 */
@SuppressLint("SetJavaScriptEnabled")
class WQAActivity3 : YXBaseActivity() {

    override fun setLayoutId(): Int = R.layout.kk_app_web_activity

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        // A missing title extra leaves the title view empty until the page reports one.
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("title")
        webView.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps link navigation inside this WebView.
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                // Empty or null page titles are skipped so the extra's title stays.
                if (!title.isNullOrEmpty()) findViewById<TextView>(R.id.tv_title).text = title
            }
        }
    }

    override fun initData() {
        webView.loadUrl(intent.getStringExtra("url") ?: "")
    }

    override fun onDestroy() {
        // The WebView is destroyed before super.onDestroy so it is released while the activity is
        // still being torn down.
        webView.destroy()
        super.onDestroy()
    }
}
