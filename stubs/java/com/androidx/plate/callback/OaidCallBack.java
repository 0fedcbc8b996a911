/* Stand-in for the ad SDK's callback of the device's advertising id (OAID). */
package com.androidx.plate.callback;

public interface OaidCallBack {
    void onResult(String oaid);
}
