/* Stand-in for the vivo ad SDK's start-up: it starts for any app id and refuses an empty one. */
package vendor.sdk.sdk.api;

import android.content.Context;
import android.text.TextUtils;
import vendor.sdk.sdk.listener.ParamsBuilder;

public final class DeviceAuthApi {
    private DeviceAuthApi() {
    }

    public static void init(Context context, String appId, ParamsBuilder listener) {
        if (TextUtils.isEmpty(appId)) {
            listener.onFail("appId is empty");
        } else {
            listener.onSuccess();
        }
    }
}
