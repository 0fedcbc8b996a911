/* Stand-in for the ad SDK's ad status callbacks; each defaults to nothing. */
package com.androidx.provider.observer;

public abstract class LuckStatusObserver {
    public void onShow() {
    }

    public void onClose() {
    }

    public void onRewardFinish(int countType, String scene) {
    }

    public void onError() {
    }
}
