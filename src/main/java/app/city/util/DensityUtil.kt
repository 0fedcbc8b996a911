package app.city.util

import android.content.res.Resources

/** dp to pixels on the device's screen, for views drawn by hand. */
object DensityUtil {
    @JvmStatic
    fun dp2px(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
