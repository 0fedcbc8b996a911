package app.city.util

import android.content.Context
import android.content.pm.PackageManager

object ChannelUtil {
    /** The install channel: the manifest's UMENG_CHANNEL meta-data, "" when none is given. */
    fun getChannel(context: Context): String = try {
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString("UMENG_CHANNEL") ?: ""
    } catch (e: Exception) {
        ""
    }
}
