/* Stand-in for the vivo ad SDK's start-up listener. */
package vendor.sdk.sdk.listener;

import androidx.annotation.Nullable;

public interface ParamsBuilder {
    void onSuccess();

    void onFail(@Nullable String message);
}
