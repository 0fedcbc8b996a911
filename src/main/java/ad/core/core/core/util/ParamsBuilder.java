package ad.core.core.core.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.androidx.utils.PlateMmkvUtils;
import com.ys.weather.cloudsplendid.app.MyApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The device and app fields every DSP request carries, with the install's uuid (made once and
 * kept in the "mmkv" store).
 */
public final class ParamsBuilder {
    private static final ParamsBuilder INSTANCE = new ParamsBuilder();
    private static final String UUID_KEY = "dsp_uuid";

    private ParamsBuilder() {
    }

    public static ParamsBuilder getInstance() {
        return INSTANCE;
    }

    public synchronized String getUuid() {
        String uuid = PlateMmkvUtils.getString(UUID_KEY);
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            PlateMmkvUtils.set(UUID_KEY, uuid);
        }
        return uuid;
    }

    public Map<String, Object> build() {
        Context context = MyApplication.getAppInstance();
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", getUuid());
        params.put("os", "android");
        params.put("os_version", Build.VERSION.RELEASE);
        params.put("brand", Build.BRAND);
        params.put("model", Build.MODEL);
        params.put("package", context.getPackageName());
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            params.put("app_version", info.versionName);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        params.put("ts", System.currentTimeMillis());
        return params;
    }
}
