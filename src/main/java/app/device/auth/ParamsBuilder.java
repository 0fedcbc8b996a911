/*
 * Each public builder returns a new map from common(). Five of them pass the OAID through, while
 * loginParams and blackParams pass none. blackParams then lays the caller's device fields and the
 * source over the common ones.
 */
package app.device.auth;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.androidx.plate.PlateTools;
import com.androidx.plate.R;
import com.androidx.utils.PlateDeviceUtils;
import com.androidx.utils.PlateMmkvUtils;
import com.androidx.utils.PlateStringUtils;
import com.ys.weather.cloudsplendid.app.MyApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * The fields of the device requests: the app source, the device (android id, brand, model,
 * system), its registration id and fingerprint when known, and the OAID where one is given.
 * Every value is a string, "" when unknown.
 */
public final class ParamsBuilder {
    private ParamsBuilder() {
    }

    /**
     * A new map per call, so a caller may add to it without changing another request's fields.
     */
    private static HashMap<String, Object> common(String oaid) {
        Context context = MyApplication.getAppInstance();
        HashMap<String, Object> params = new HashMap<>();
        params.put("appSource", PlateTools.obtainBuilder().getApp_source());
        // Settings.Secure.getString can return null here; text() sends "" instead.
        params.put("androidId", text(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)));
        params.put("brand", PlateDeviceUtils.getManufacturer().toLowerCase());
        params.put("model", text(Build.MODEL));
        params.put("osVersion", text(Build.VERSION.RELEASE));
        // This is "" until DeviceStore has a registration in effect or saved.
        params.put("deviceId", DeviceStore.getDeviceId());
        params.put("fingerprint", PlateMmkvUtils.getString(PlateStringUtils.getString(R.string.mmkv_key_fingerprint)));
        // With a null OAID the key is left out rather than sent as "".
        if (oaid != null) {
            params.put("oaid", oaid);
        }
        return params;
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    public static Map<String, Object> reportParams(String oaid) {
        return common(oaid);
    }

    public static Map<String, Object> eventParams(String oaid) {
        return common(oaid);
    }

    public static Map<String, Object> oaidParams(String oaid) {
        return common(oaid);
    }

    public static Map<String, Object> blackParams(String source, Map<String, Object> deviceInfo) {
        HashMap<String, Object> params = common(null);
        // deviceInfo entries replace common ones under the same key, e.g. a given "model" replaces
        // Build.MODEL. source is put last, so it wins over any "source" in deviceInfo, and a null
        // source becomes "".
        if (deviceInfo != null) {
            params.putAll(deviceInfo);
        }
        params.put("source", text(source));
        return params;
    }

    public static HashMap<String, Object> deviceInfoParams(String oaid) {
        return common(oaid);
    }

    public static HashMap<String, Object> loginParams() {
        return common(null);
    }

    public static HashMap<String, Object> fingerprintParams(String oaid) {
        return common(oaid);
    }
}
