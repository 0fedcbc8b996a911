/*
 * Stand-in for the ad SDK's config and report facade ("plate"). The ad switches come from a
 * setting (the "mmkv" store's plate_total_onoff and plate_inside_onoff, on unless set false), so
 * the app's own ad paths run; config arrives at once; reports go nowhere; slot ids are not
 * encrypted, so decryption returns its input.
 */
package com.androidx.plate;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.androidx.plate.callback.WorkCallBack;
import com.androidx.plate.user.PlateBean;
import com.androidx.utils.PlateMmkvUtils;

public final class PlateTools {
    public static final String PLATE_ZERO = "plate_splash";
    public static final String PLATE_TWO = "plate_full_video";
    public static final String PLATE_THREE = "plate_native";
    public static final String PLATE_SIX = "plate_reward_video";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private PlateTools() {
    }

    public static void init(Context context) {
        PlateMmkvUtils.init(context);
    }

    public static boolean isTotalOnoff() {
        return PlateMmkvUtils.getBoolean("plate_total_onoff", true);
    }

    public static boolean isInsideOnoff() {
        return PlateMmkvUtils.getBoolean("plate_inside_onoff", true);
    }

    public static String decryption(String value) {
        return value;
    }

    public static PlateBean getPlateBeanByPID(String pid) {
        return new PlateBean(pid);
    }

    public static int getLuckSource() {
        return 0;
    }

    /** The config is at hand at once: the callback runs on the main thread. */
    public static void getSeriesConfig(WorkCallBack callBack) {
        MAIN.post(callBack::onFinish);
    }

    public static void uploadLaunchAndMark() {
        PlateMmkvUtils.set("plate_marker", true);
    }

    public static boolean isExistMarker() {
        return PlateMmkvUtils.getBoolean("plate_marker", false);
    }

    public static void setAgree(boolean agree) {
        PlateMmkvUtils.set("plate_agree", agree);
    }

    public static void uploadClickAgree() {
        PlateMmkvUtils.set("plate_click_agree", true);
    }
}
