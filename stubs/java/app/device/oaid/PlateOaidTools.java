/*
 * Stand-in for the OAID (advertising id) SDK: this device has no id provider, so an id is made
 * once and kept for the install in the "mmkv" store; it is answered at once.
 */
package app.device.oaid;

import com.androidx.plate.callback.OaidCallBack;
import com.androidx.utils.PlateMmkvUtils;
import java.util.UUID;

public final class PlateOaidTools {
    private static final String KEY = "plate_oaid";

    private PlateOaidTools() {
    }

    public static void getIdentifier(OaidCallBack callBack) {
        String oaid = PlateMmkvUtils.getString(KEY);
        if (oaid.isEmpty()) {
            oaid = UUID.randomUUID().toString();
            PlateMmkvUtils.set(KEY, oaid);
        }
        callBack.onResult(oaid);
    }
}
