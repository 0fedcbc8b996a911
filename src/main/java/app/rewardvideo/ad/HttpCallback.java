package app.rewardvideo.ad;

import android.content.Context;

import androidx.annotation.NonNull;

import app.ads.sdk.core.interaction.AdController;
import app.dsp.report.EventReporter;

import com.ipd.dsp.internal.d1.d;

import java.util.Map;

/**
 * The ad controller base of a DSP ad being shown: the ad (reportActivation), the price its reports
 * carry (fetchFingerprintIfEmpty, the ad's eCPM) and its landing controller (initWithOaid, set by
 * the screen that shows the ad; null before that and after destroy).
 */
public abstract class HttpCallback implements AdController.DownloadConfirmListener {
    public d reportActivation;
    public int fetchFingerprintIfEmpty;
    public AdController initWithOaid;
    public AdController.MessageListener messageListener;

    public HttpCallback(d ad) {
        reportActivation = ad;
        fetchFingerprintIfEmpty = ad.ecpm;
    }

    public void setMessageListener(AdController.MessageListener listener) {
        messageListener = listener;
    }

    /** Opens the landing page from the screen the ad is shown on. */
    public void performClick() {
        final AdController controller = initWithOaid;
        if (controller != null) {
            openLanding(controller.getContext());
        }
    }

    public void reportClick(Map<String, Object> map, boolean fromAutoClick) {
        EventReporter.reportClick(reportActivation, fromAutoClick ? "auto_click" : "click", map, fetchFingerprintIfEmpty, null);
    }

    public void destroy() {
        initWithOaid = null;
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
