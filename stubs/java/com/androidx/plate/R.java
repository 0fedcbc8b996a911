/* Stand-in for the ad SDK's resources: its store key names, merged into the app's (strings_ads.xml). */
package com.androidx.plate;

public final class R {
    public static final class string {
        public static final int mmkv_key_cert_data = com.ys.weather.cloudsplendid.R.string.mmkv_key_cert_data;
        public static final int mmkv_key_union_site = com.ys.weather.cloudsplendid.R.string.mmkv_key_union_site;
        public static final int mmkv_key_fingerprint = com.ys.weather.cloudsplendid.R.string.mmkv_key_fingerprint;
        public static final int mmkv_key_device_black = com.ys.weather.cloudsplendid.R.string.mmkv_key_device_black;
    }
}
