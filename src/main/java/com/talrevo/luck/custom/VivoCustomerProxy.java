/*
 * Starts a third-party ad network SDK for the mediation layer and reports the outcome through the
 * inherited init callbacks. The app id comes from a JSON string stored under "custom_info" in the
 * map passed to initializeADN. The class also reports a fixed network SDK version and adapter
 * version.
 */
package com.talrevo.luck.custom;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.custom.WMCustomAdapterProxy;

import java.util.Map;

import vendor.sdk.sdk.api.DeviceAuthApi;
import vendor.sdk.sdk.listener.ParamsBuilder;

import org.json.JSONObject;

public class VivoCustomerProxy extends WMCustomAdapterProxy {

    public String TAG = VivoCustomerProxy.class.getSimpleName();

    @Override
    public void initializeADN(Context context, Map<String, Object> map) {
        try {
            // A missing or non-String "custom_info" makes this step or the JSON parse throw, which
            // the catch below reports as a failure.
            String customInfo = (String) map.get("custom_info");
            JSONObject jsonObject = new JSONObject(customInfo);
            String appId = jsonObject.optString("appId");
            Log.d(TAG, "initializeADN:appId " + appId);
            // The SDK reports its result through the listener, so init completes only when
            // onSuccess or onFail runs.
            DeviceAuthApi.init(context.getApplicationContext(), appId, new ParamsBuilder() {
                @Override
                public void onSuccess() {
                    callInitSuccess();
                }

                @Override
                public void onFail(@Nullable String s) {
                    callInitFail(WindMillError.ERROR_NOT_INIT.getErrorCode(), s);
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
            // Any exception during parsing or setup is reported with the adapter-load error code.
            callInitFail(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage());
        }

    }


    @Override
    public void notifyPrivacyStatusChange() {
        Log.d(TAG, "notifyPrivacyStatusChange");
    }


    @Override
    public String getNetworkSdkVersion() {
        return "6.1.5.1";
    }

    @Override
    public int baseOnToBidCustomAdapterVersion() {
        return 2;
    }
}
