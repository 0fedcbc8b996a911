package app.city.util

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager

object StatusBarUtils {

    /**
     * Draws the activity under a transparent status bar and pads the top view by the bar's
     * height, so its content stays below the bar.
     */
    fun adaptTopLayout(activity: Activity, topView: View?) {
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        topView ?: return
        val height = getStatusBarHeight(activity)
        if (topView.getTag(TAG_PADDED) == null) {
            topView.setTag(TAG_PADDED, true)
            topView.setPadding(topView.paddingLeft, topView.paddingTop + height, topView.paddingRight, topView.paddingBottom)
        }
    }

    /** Dark status-bar icons and text when dark is true (for light backgrounds), light otherwise. */
    fun setLightStatusBar(activity: Activity, dark: Boolean = true) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        val decor = activity.window.decorView
        decor.systemUiVisibility = if (dark) {
            decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    fun getStatusBarHeight(activity: Activity): Int {
        val id = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) activity.resources.getDimensionPixelSize(id) else 0
    }

    private const val TAG_PADDED = 0x7f0f1001
}
