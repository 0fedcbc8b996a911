/*
 * Stand-in for the Kotlin Android Extensions plugin's output (kotlinx.android.synthetic, gone
 * from Kotlin 1.8 on): the views of layout kk_app_web_activity, by id.
 */
package kotlinx.android.synthetic.main.kk_app_web_activity

import android.app.Activity
import android.webkit.WebView
import com.ys.weather.cloudsplendid.R

val Activity.webView: WebView get() = findViewById(R.id.webView)
