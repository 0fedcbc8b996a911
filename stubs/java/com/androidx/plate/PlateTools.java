/*
 * Stand-in for the ad SDK's config and report facade ("plate"). The ad switches come from a
 * setting (the "mmkv" store's plate_total_onoff and plate_inside_onoff, on unless set false), so
 * the app's own ad paths run; the price-report configs are the store's plate_price_bean_0 / _1
 * (JSON, absent unless set); slot ids are not encrypted, so decryption returns its input. Where a
 * member is one of the app's own parts, it hands on to it: getSeriesConfig runs the device auth
 * chain, uploadEvent and uploadGGStatus the device reports (app.device.auth.DeviceAuthApi).
 */
package com.androidx.plate;

import android.content.Context;
import app.device.auth.DeviceAuthApi;
import com.androidx.plate.callback.WorkCallBack;
import com.androidx.plate.user.PlateBean;
import com.androidx.plate.user.PlatePriceBean;
import com.androidx.utils.PlateMmkvUtils;
import com.google.gson.Gson;
import java.util.Map;

public final class PlateTools {
    public static final String PLATE_ZERO = "plate_splash";
    public static final String PLATE_TWO = "plate_full_video";
    public static final String PLATE_THREE = "plate_native";
    public static final String PLATE_SIX = "plate_reward_video";

    private static final Builder BUILDER = new Builder();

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

    /** The config is at hand at once; the device is authorised, then the callback ends on the main thread. */
    public static void getSeriesConfig(WorkCallBack callBack) {
        DeviceAuthApi.startDeviceAuth(callBack);
    }

    public static Builder obtainBuilder() {
        return BUILDER;
    }

    /** Index 0 is the primary price-report config, 1 the secondary; null when not set. */
    public static PlatePriceBean getPriceBean(int index) {
        String json = PlateMmkvUtils.getString("plate_price_bean_" + index);
        return json.isEmpty() ? null : new Gson().fromJson(json, PlatePriceBean.class);
    }

    public static int getUseMediation() {
        return 0;
    }

    public static int getSplashPreSwitch() {
        return 0;
    }

    public static void uploadEvent(String event) {
        DeviceAuthApi.reportEvent(event);
    }

    public static void uploadGGStatus(Map<String, Object> status) {
        DeviceAuthApi.reportExtraParams(status);
    }

    /** The request count goes nowhere. */
    public static void uploadReqCountEvent() {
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

    /** The app's identity towards the ad SDK's servers. */
    public static final class Builder {
        public String getApp_source() {
            return "yhtq";
        }

        public int getApp_type() {
            return 0;
        }
    }
}
