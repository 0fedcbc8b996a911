/* Stand-in for the ad SDK's work callback: a step's success or failure, then its end. */
package com.androidx.plate.callback;

public interface WorkCallBack {
    default void onSuccess() {
    }

    default void onFail() {
    }

    void onFinish();
}
