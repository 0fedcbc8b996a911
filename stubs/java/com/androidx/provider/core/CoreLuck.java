/*
 * Stand-in for the ad SDK's ad requests. Nothing is drawn: a requested splash or video reports
 * shown, then (a video after its reward) closed, on the main thread at once; a native ad is
 * simply not filled.
 */
package com.androidx.provider.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.androidx.plate.user.PlateBean;
import com.androidx.provider.observer.LuckStatusObserver;

public final class CoreLuck {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private CoreLuck() {
    }

    public static void requestS(Activity activity, PlateBean bean, FrameLayout container, boolean show,
                                LuckStatusObserver observer) {
        MAIN.post(() -> {
            observer.onShow();
            observer.onClose();
        });
    }

    public static void requestV(Activity activity, PlateBean bean, boolean show, LuckStatusObserver observer) {
        MAIN.post(() -> {
            observer.onShow();
            observer.onRewardFinish(1, null);
            observer.onClose();
        });
    }

    public static void requestN(Activity activity, PlateBean bean, ViewGroup container, boolean show, int type) {
    }
}
