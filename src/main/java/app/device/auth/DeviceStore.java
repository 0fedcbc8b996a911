package app.device.auth;

import com.androidx.plate.bean.DeviceInfoEntry;
import com.androidx.utils.PlateMmkvUtils;
import com.google.gson.Gson;

/**
 * The device's registration and token in the "mmkv" store; the registration in effect is what
 * later device requests send.
 */
public final class DeviceStore {
    private static final String DEVICE_INFO_KEY = "device_info";
    private static volatile DeviceInfoEntry current;

    private DeviceStore() {
    }

    public static void saveDeviceInfo(DeviceInfoEntry entry) {
        PlateMmkvUtils.set(DEVICE_INFO_KEY, new Gson().toJson(entry));
    }

    public static void applyDeviceInfo(DeviceInfoEntry entry) {
        current = entry;
    }

    /** The id of the registration in effect, else the saved one, else "". */
    public static String getDeviceId() {
        DeviceInfoEntry entry = current;
        if (entry == null) {
            String json = PlateMmkvUtils.getString(DEVICE_INFO_KEY);
            entry = json.isEmpty() ? null : new Gson().fromJson(json, DeviceInfoEntry.class);
        }
        return entry == null || entry.getDeviceId() == null ? "" : entry.getDeviceId();
    }

    public static void saveToken(String token) {
        PlateMmkvUtils.set("token", token);
    }
}
