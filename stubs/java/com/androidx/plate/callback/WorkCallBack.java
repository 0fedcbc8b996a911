/* Stand-in for the ad SDK's config callback. */
package com.androidx.plate.callback;

public interface WorkCallBack {
    void onFinish();
}
