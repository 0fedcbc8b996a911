package app.dsp.sdk.core.common;

import android.content.pm.PackageManager;

import com.ys.weather.cloudsplendid.app.MyApplication;

/**
 * The device fields the DSP reports add: the install's uuid (the one the ad requests send) and
 * whether WeChat is there to open (1) or not (0).
 */
public final class ParamsBuilder {
    private static final ParamsBuilder INSTANCE = new ParamsBuilder();

    private ParamsBuilder() {
    }

    public static ParamsBuilder getInstance() {
        return INSTANCE;
    }

    public Object getUuid() {
        return ad.core.core.core.util.ParamsBuilder.getInstance().getUuid();
    }

    public Object getWxOpenSdkStatus() {
        try {
            MyApplication.getAppInstance().getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return 1;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
