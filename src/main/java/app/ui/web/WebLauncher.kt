/*
 * Starts web page activities with an explicit Intent that carries the URL and title under the key
 * constants declared here, plus a numeric type for the second screen. Both launch methods require
 * a non-null context and throw on null. EmptyWebCallback gives callers a WebCallback that does
 * nothing.
 */
package app.ui.web

import android.content.Context
import android.content.Intent
import com.ys.weather.cloudsplendid.ui.wb.WQAActivity3
import com.ys.weather.cloudsplendid.ui.wb.YXWAActivity

/**
 * WebView启动工具类
 */
object WebLauncher {
    
    // 基础URL
    const val BASE_URL = "https://app.example/yql?version=0.3"
    
    // Intent参数键名
    const val EXTRA_URL = "url"
    const val EXTRA_TITLE = "title"
    const val EXTRA_TYPE = "type"
    
    /**
     * 回调接口
     */
    interface WebCallback {
        fun onPageStart(url: String?)
        fun onPageFinish(url: String?)
        fun onPageError(url: String?)
    }
    
    /**
     * 打开WebView页面
     * @param context Context对象
     * @param url 网页URL
     * @param title 页面标题
     */
    fun openWebPage(context: Context?, url: String?, title: String?) {
        val intent = Intent().apply {
            putExtra(EXTRA_URL, url)
            putExtra(EXTRA_TITLE, title)
            // Setting the class makes the Intent explicit, so only WQAActivity3 receives these
            // extras.
            setClass(context!!, WQAActivity3::class.java)
        }
        context!!.startActivity(intent)
    }

    /**
     * 打开WebView页面
     * @param context Context对象
     * @param url 网页URL
     * @param title 页面标题
     * @param type 页面类型
     */
    fun openWebPageWithType(context: Context?, url: String?, title: String?,type:Int=0) {
        val intent = Intent().apply {
            putExtra(EXTRA_URL, url)
            putExtra(EXTRA_TITLE, title)
            // Callers that omit type send 0.
            putExtra(EXTRA_TYPE, type)
            // Typed pages go to YXWAActivity rather than the activity used by openWebPage.
            setClass(context!!, YXWAActivity::class.java)
        }
        context!!.startActivity(intent)
    }


    /**
     * 空回调实现
     */
    class EmptyWebCallback : WebCallback {
        override fun onPageStart(url: String?) {}
        override fun onPageFinish(url: String?) {}
        override fun onPageError(url: String?) {}
    }
}
