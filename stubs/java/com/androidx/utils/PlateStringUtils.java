/* Stand-in for the ad SDK's string helpers. */
package com.androidx.utils;

import com.ys.weather.cloudsplendid.app.MyApplication;

public final class PlateStringUtils {
    private PlateStringUtils() {
    }

    public static boolean isNotEmpty(String s) {
        return s != null && !s.isEmpty();
    }

    /** Also refuses the text "null" that a missing value is sometimes turned into. */
    public static boolean isNotEmptyOrNull(String s) {
        return isNotEmpty(s) && !"null".equals(s);
    }

    public static boolean isEmpty(String s) {
        return !isNotEmpty(s);
    }

    public static String getString(int resId) {
        return MyApplication.getAppInstance().getString(resId);
    }
}
