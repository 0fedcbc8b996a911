package app.rewardvideo.ad;

import android.content.Context;

import androidx.annotation.NonNull;

import app.ads.sdk.core.interaction.AdController;
import app.dsp.report.EventReporter;

import com.ipd.dsp.internal.d1.d;

import java.util.Map;

/**
 * The base of a DSP ad being shown: the ad, the price its reports carry (ecpm, the ad's eCPM) and
 * its landing controller (adController, set by the screen that shows the ad; null before that and
 * after destroy).
 */
public abstract class BaseAdWrapper implements AdController.DownloadConfirmListener {
    public d ad;
    public int ecpm;
    public AdController adController;
    public AdController.MessageListener messageListener;

    public BaseAdWrapper(d ad) {
        this.ad = ad;
        ecpm = ad.ecpm;
    }

    public void setMessageListener(AdController.MessageListener listener) {
        messageListener = listener;
    }

    /** Opens the landing page from the screen the ad is shown on. */
    public void performClick() {
        final AdController controller = adController;
        if (controller != null) {
            openLanding(controller.getContext());
        }
    }

    public void reportClick(Map<String, Object> map, boolean fromAutoClick) {
        EventReporter.reportClick(ad, fromAutoClick ? "auto_click" : "click", map, ecpm, null);
    }

    public void destroy() {
        adController = null;
        messageListener = null;
    }

    public abstract void openLanding(@NonNull Context context);

    /** The base has nothing of its own to do while a download confirmation shows. */
    @Override
    public void onDownloadConfirmDialogDismiss() {
    }

    @Override
    public void onDownloadConfirmDialogShow() {
    }
}
