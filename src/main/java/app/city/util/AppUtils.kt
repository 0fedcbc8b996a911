package app.city.util

import com.ys.weather.cloudsplendid.app.MyApplication

object AppUtils {
    /** The manifest's versionName, "" when it cannot be read. */
    fun getAppVersionName(): String {
        val context = MyApplication.getAppInstance()
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
    }
}
