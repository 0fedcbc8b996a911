/*
 * Shows one agreement or list page in a WebView on a portrait screen. onCreate sets the layout,
 * registers the screen with PlateInsideActivityUtil and styles the bars. initData then reads the
 * intent extras, and initViewsAndEvents sets up the WebView and chooses the page. If the type is
 * 0, or the stored address for the requested key is empty, getAgreementList fetches the agreement
 * list and saves the addresses in MMKV by protocol type. loadWebView then opens the saved address
 * or the error address. Titles reported by the loaded page replace the top bar text.
 */
package com.ys.weather.cloudsplendid.ui.wb

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import com.androidx.plate.PlateTools
import com.androidx.utils.PlateInsideActivityUtil
import com.gyf.immersionbar.ImmersionBar
import com.ys.weather.cloudsplendid.R
import app.net.service.HOST_APP_ID
import com.ys.weather.cloudsplendid.api.YXRetrofitClient

import app.common.AppConfigStore
import app.city.util.ChannelUtil
import app.city.util.MmkvUtil
import app.city.util.StatusBarUtils

import kotlinx.android.synthetic.main.kk_app_web_activity.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**描述:通用的H5界面Activity */
@SuppressLint("SetJavaScriptEnabled")
class YXWAActivity : AppCompatActivity() {

    /**
     * Holds the "url" extra as a key name, not an address. It is compared against
     * "user_agreement", "privacy_agreement", "detailed_list_agreement" and "sdk_list_agreement",
     * and any other value, including the empty default, ends at the error address in loadWebView.
     */
    private var mUrl: String? = null
    private var mInitTitle: String? = null
    /**
     * 0, the default when the extra is absent, always fetches the list from the network first. Any
     * other value tries the stored address first and fetches only when that is empty.
     */
    private var mType: Int = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must exist before initData runs, because initViewsAndEvents and initWebView
        // look up views from it.
        setContentView(setLayoutId())
        try{
            // A failure to lock the orientation is swallowed, so the screen still opens.
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }catch (e:Exception){
        }
        // Paired with finishActivity in onDestroy, so the screen stays registered only while it is
        // alive.
        PlateInsideActivityUtil.getInstance().addActivity(this)
        initImmersionBar()
        // Writes true under "isFirstPlane" every time this screen is created.
        MmkvUtil.put("isFirstPlane", true)
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        PlateInsideActivityUtil.getInstance().finishActivity(this)
        try {
            // Child views are removed before destroy. Any exception is ignored so teardown still
            // finishes.
            webView?.removeAllViews()
            webView?.destroy()
        }catch (e:Exception){
        }

    }
    //设置返回按钮的返回事件
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The hardware back key closes the screen rather than stepping back through pages opened
        // inside the WebView. super still runs afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//当keyCode等于安卓的返回按键时
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }
    override fun onResume() {
        super.onResume()
        // Resumes the WebView's JavaScript timers and the view itself each time the screen comes
        // to the foreground.
        webView.resumeTimers()
        webView.onResume()
    }
    fun initImmersionBar() {

        // Dark status bar icons on a white navigation bar.
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .navigationBarColor(R.color.white)
            .init()
    }

    fun initViewsAndEvents() {
        val rlayout = findViewById<RelativeLayout>(R.id.rl_top)
        // Pads the top bar so it sits below the status bar.
        StatusBarUtils.adaptTopLayout(this, rlayout)
        StatusBarUtils.setLightStatusBar(this, true);
        // Settings and clients must be in place before any loadUrl below.
        initWebView()
        if(mType == 0){
            getAgreementList()
        }else{
            when(mUrl){
                "user_agreement" -> {
                    // The flag write and the PlateTools report below are repeated in loadWebView.
                    // When the stored address is empty, both run again after the fetch.
                    MmkvUtil.put(getString(R.string.diq_xfqn_vpubz),true)
                    // Reports the agree click when AppConfigStore says agreements are accepted, or
                    // when the channel starts with "lm" or contains "xxl-ks".
                    if(AppConfigStore.isAgreementAccepted() || ChannelUtil.getChannel(this).startsWith("lm") || ChannelUtil.getChannel(this).contains("xxl-ks")){
                        PlateTools.uploadClickAgree()
                    }
                    // If a non-empty address is stored from an earlier fetch, it loads at once
                    // with no request. If it is empty or missing, the list is fetched and
                    // loadWebView decides.
                    if(!MmkvUtil.get("user_agreement").isNullOrEmpty()){
                        webView?.loadUrl(MmkvUtil.get("user_agreement"))
                    }else{
                        getAgreementList()
                    }
                }
                "privacy_agreement" -> {
                    MmkvUtil.put(getString(R.string.diq_xfqn_vpubz),true)
                    if(AppConfigStore.isAgreementAccepted() || ChannelUtil.getChannel(this).startsWith("lm") || ChannelUtil.getChannel(this).contains("xxl-ks")){
                        PlateTools.uploadClickAgree()
                    }
                    if(!MmkvUtil.get("privacy_agreement").isNullOrEmpty()){
                        webView?.loadUrl(MmkvUtil.get("privacy_agreement"))
                    }else{
                        getAgreementList()
                    }
                }
                "detailed_list_agreement" ->{
                    // The two list pages neither write the flag nor report a click.
                    if(!MmkvUtil.get("detailed_list_agreement").isNullOrEmpty()){
                        webView?.loadUrl(MmkvUtil.get("detailed_list_agreement"))
                    }else{
                        getAgreementList()
                    }
                }
                "sdk_list_agreement" ->{
                    if(!MmkvUtil.get("sdk_list_agreement").isNullOrEmpty()){
                        webView?.loadUrl( MmkvUtil.get("sdk_list_agreement"))
                    }else{
                        getAgreementList()
                    }
                }
            }
        }
        // Runs after the page is chosen. Because the fetch is asynchronous, the back button works
        // while the request is still pending.
        initListener()
    }

    fun initData() {
        val intent = intent
        val extras = intent.extras
        // Without extras the fields keep their defaults (mType 0, mUrl null). The list is then
        // fetched and loadWebView falls through to the error address.
        if (extras != null) {
            getBundleExtras(extras)
        }
        initViewsAndEvents()
    }
    /**初始化 WebView 设置*/
    private fun initWebView() {
        val webSetting = webView.settings
        // JavaScript is on for every page loaded here.
        webSetting.javaScriptEnabled = true//允许使用js
        /**
         * 缓存模式如下：
         * LOAD_CACHE_ONLY: 不使用网络，只读取本地缓存数据
         * LOAD_DEFAULT: （默认）根据cache-control决定是否从网络上取数据。
         * LOAD_NO_CACHE: 不使用缓存，只从网络获取数据.
         * LOAD_CACHE_ELSE_NETWORK，只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据。
         */
        webSetting.cacheMode = WebSettings.LOAD_NO_CACHE
        // 设置可以支持缩放
        webSetting.setSupportZoom(true)
        // 设置出现缩放工具
        webSetting.setDisplayZoomControls(true)
        //扩大比例的缩放
        webSetting.useWideViewPort = true
        //自适应屏幕
        webSetting.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        // The page's default font size is 12 unless its CSS sets one.
        webSetting.defaultFontSize = 12
        // Custom clients keep link navigation inside this WebView and route title updates to the
        // top bar.
        webView.webViewClient = webViewClient
        webView.webChromeClient = webChromeClient

    }

    /**
     * Has no overrides, so the default WebViewClient behaviour applies. Setting it keeps followed
     * links in the WebView instead of handing them to another app.
     */
    val webViewClient: WebViewClient = object : WebViewClient() {

    }

    val webChromeClient: WebChromeClient = object : WebChromeClient() {
        //根据title设置当前webview标题
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            // Each reported title replaces the previous one, so the last title received is shown.
            val tvTitle = findViewById<TextView>(R.id.tv_title)
            tvTitle.text = title
        }
    }

    private fun getAgreementList() {
        // The request runs on the IO dispatcher in the screen's scope, so it ends with the screen;
        // loadWebView runs on the main thread (WebView allows no other) after both success and
        // failure, so the page is still chosen when the request throws.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // A new client is built on every call.
                val api = YXRetrofitClient(HOST_APP_ID).service
                val result = api.getAgreementList()
                // Only code 200 with non-null data updates the stored addresses. Any other
                // response keeps the earlier values, which loadWebView then uses.
                if (result.code == 200 && result.data != null) {
                    // Maps protocolType 1 to privacy, 2 to user, 7 to the SDK list and 8 to the
                    // detailed list. Other types and null items are skipped. If two items share a
                    // type, the later item's URL is the one kept.
                    for (agreementBean in result.data) {
                        if (agreementBean != null && agreementBean.protocolType != null && agreementBean.protocolType == 1) {
                            MmkvUtil.put("privacy_agreement", agreementBean.protocolUrl)
                        }
                        if (agreementBean != null && agreementBean.protocolType != null && agreementBean.protocolType == 2) {
                            MmkvUtil.put("user_agreement", agreementBean.protocolUrl)
                        }
                        if (agreementBean != null && agreementBean.protocolType != null && agreementBean.protocolType == 7) {
                            MmkvUtil.put("sdk_list_agreement", agreementBean.protocolUrl)
                        }
                        if (agreementBean != null && agreementBean.protocolType != null && agreementBean.protocolType == 8) {
                            MmkvUtil.put("detailed_list_agreement", agreementBean.protocolUrl)
                        }
                    }
                }
                withContext(Dispatchers.Main) { loadWebView() }
            } catch (ke: Exception) {
                withContext(Dispatchers.Main) { loadWebView() }
            }
        }
    }

    /**
     * Mirrors the cached branch of initViewsAndEvents, but an empty stored address leads to the
     * error address instead of another fetch. So each open makes at most one request.
     */
    private fun loadWebView() {
        when (mUrl) {
            "user_agreement" -> {
                MmkvUtil.put(getString(R.string.diq_xfqn_vpubz),true)
                if(AppConfigStore.isAgreementAccepted() || ChannelUtil.getChannel(this).startsWith("lm") || ChannelUtil.getChannel(this).contains("xxl-ks")){
                    PlateTools.uploadClickAgree()
                }
                if(!MmkvUtil.get("user_agreement").isNullOrEmpty()){
                    webView?.loadUrl(MmkvUtil.get("user_agreement"))
                }else{
                    webView?.loadUrl("https://error/")
                }
            }
            "privacy_agreement" -> {
                MmkvUtil.put(getString(R.string.diq_xfqn_vpubz),true)
                if(AppConfigStore.isAgreementAccepted() || ChannelUtil.getChannel(this).startsWith("lm") || ChannelUtil.getChannel(this).contains("xxl-ks")){
                    PlateTools.uploadClickAgree()
                }
                if(!MmkvUtil.get("privacy_agreement").isNullOrEmpty()){
                    webView?.loadUrl(MmkvUtil.get("privacy_agreement"))
                }else{
                    webView?.loadUrl("https://error/")
                }
            }
            "detailed_list_agreement" ->{
                if(!MmkvUtil.get("detailed_list_agreement").isNullOrEmpty()){
                    webView?.loadUrl(MmkvUtil.get("detailed_list_agreement"))
                }else{
                    webView?.loadUrl("https://error/")
                }
            }
            "sdk_list_agreement" ->{
                if(!MmkvUtil.get("sdk_list_agreement").isNullOrEmpty()){
                    webView?.loadUrl( MmkvUtil.get("sdk_list_agreement"))
                }else{
                    webView?.loadUrl("https://error/")
                }
            }
            else ->{
                // Reached for a null, empty or unrecognised key.
                webView?.loadUrl("https://error/")
            }
        }
    }

    fun getBundleExtras(extras: Bundle) {
        // Missing keys give "" and type 0, which makes the screen fetch the list and then show the
        // error address.
        mUrl = extras.getString("url", "")
        mInitTitle = extras.getString("title", "")
        mType = extras.getInt("type", 0)
    }

    /**
     * 监听
     */
    fun initListener() {
        // The on-screen back arrow closes the screen, just as the hardware back key does.
        findViewById<View>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
    }

    /**
     * 界面 xml 文件ID
     */
    fun setLayoutId(): Int = R.layout.kk_app_web_activity
}
