/* Stand-in for the ad SDK's device helpers: hands on to the app's DeviceUtils. */
package com.androidx.utils;

import app.city.util.DeviceUtils;

public final class PlateDeviceUtils {
    private PlateDeviceUtils() {
    }

    public static String getManufacturer() {
        return DeviceUtils.INSTANCE.getManufacturer();
    }
}
