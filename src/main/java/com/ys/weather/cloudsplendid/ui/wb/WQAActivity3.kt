package com.ys.weather.cloudsplendid.ui.wb

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import app.city.util.MmkvUtil
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.ui.base.YXBaseActivity
import kotlinx.android.synthetic.main.kk_app_web_activity.*

/**
 * Plain web page: extras url and title. An agreement key given as url (user_agreement,
 * privacy_agreement, sdk_list_agreement, detailed_list_agreement) loads the URL stored for it.
 */
@SuppressLint("SetJavaScriptEnabled")
class WQAActivity3 : YXBaseActivity() {

    override fun setLayoutId(): Int = R.layout.kk_app_web_activity

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("title")
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                if (!title.isNullOrEmpty()) findViewById<TextView>(R.id.tv_title).text = title
            }
        }
    }

    override fun initData() {
        val url = intent.getStringExtra("url") ?: ""
        val stored = if (url in AGREEMENT_KEYS) MmkvUtil.get(url) else ""
        webView.loadUrl(stored.ifEmpty { url })
    }

    override fun onDestroy() {
        webView.destroy()
        super.onDestroy()
    }

    companion object {
        val AGREEMENT_KEYS = setOf("user_agreement", "privacy_agreement", "sdk_list_agreement", "detailed_list_agreement")
    }
}
