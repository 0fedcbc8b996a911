/*
 * Wraps a DSP reward-video ad so that each ad event (show, click, error, completion, reward,
 * close) is first logged through EventReporter and then forwarded to an optional caller
 * InteractionListener. Clicks pass a gate that stays closed for one second after each accepted
 * click, and the show is reported once per wrapper. Closing logs, notifies and then calls
 * release(), which drops the listeners, calls destroy() and clears the static instance if it still
 * points here. openLanding chooses a landing page, a browser or an error from the ad's mode value.
 */
package app.rewardvideo.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import ad.core.core.core.util.ErrorReporter;
import app.ads.sdk.core.error.AdError;
import app.ads.sdk.core.helper.BrowserHelper;
import app.ads.sdk.core.interaction.AdController;
import app.dsp.report.EventReporter;

import com.ipd.dsp.ad.DspRewardVideoAd;
import com.ipd.dsp.internal.d1.d;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the most recently constructed wrapper in a static field, and its own release() clears it.
 * Listener fields are read once into a local, so a release() in between cannot null them after the
 * check.
 */
public class RewardVideoAdWrapper extends BaseAdWrapper {

    /**
     * Every constructor call overwrites this, so with several wrappers it refers to the newest
     * one.
     */
    public static RewardVideoAdWrapper instance;

    public static RewardVideoAdWrapper getInstance() {
        return instance;
    }

    /**
     * Static setter that returns the value it set, so it can be used inside an expression.
     */
    public static boolean setClickAllowed(RewardVideoAdWrapper wrapper, boolean allowed) {
        wrapper.clickAllowed = allowed;
        return allowed;
    }

    public MessageCallback messageCallback;
    public AdController.DownloadConfirmListener downloadDialogListener;
    public DspRewardVideoAd.InteractionListener interactionListener;
    public boolean clickReportEnabled = true;
    /**
     * 是否允许点击。
     */
    public volatile boolean clickAllowed = true;

    // 是否已经上报过展示日志
    public boolean shown;

    public RewardVideoAdWrapper(d adData) {
        super(adData);
        instance = this;

        // Relays controller messages to messageCallback; anything the callback throws is reported
        // and swallowed, so it never reaches the controller.
        setMessageListener(new AdController.MessageListener() {
        @Override
        public void onMessage(String value) {
            final MessageCallback callback = messageCallback;
            if (callback != null) {
                try {
                    callback.onMessage(value);
                } catch (Throwable e) {
                    ErrorReporter.report(e);
                }
            }
        }
        });
    }

    @Override
    public void performClick() {
        // Base click handling runs only when handleClick accepted the click; an empty map is
        // passed as the report parameters.
        if (click(new HashMap<>())) {
            super.performClick();
        }
    }

    public boolean click(final Map<String, Object> map) {
        return handleClick(map, false);
    }

    /**
     * Returns false without reporting while the gate is closed. Otherwise it closes the gate,
     * reports the click, notifies the listener and schedules reopening. Example: clicks at 0 ms
     * and 400 ms give one report, and a click at 1200 ms is accepted again.
     */
    public boolean handleClick(final Map<String, Object> map, boolean fromAutoClick) {
        if (!clickAllowed) {
            return false;
        }
        // Cleared before reporting, so a click re-entering from the report or the listener call is
        // rejected.
        clickAllowed = false;

        reportClick(map, fromAutoClick);
        final DspRewardVideoAd.InteractionListener listener = interactionListener;
        if (listener != null) {
            listener.onRewardVideoClick();
        }

        // 1秒后再放开点击，防止短时间内重复触发
        final Handler handler = new Handler(Looper.getMainLooper());
        // Posted to the main looper, so the gate reopens only when the main thread runs this, no
        // sooner than 1000 ms later.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                clickAllowed = true;
            }
        }, 1000);
        return true;
    }

    public void reportAdShow() {
        // shown is never reset, so repeated calls log and notify the show only once per wrapper.
        if (shown) {
            return;
        }
        shown = true;
        // 上报日志
        EventReporter.reportExpose(ad,ecpm,"onRewardVideoAdShow");

        final DspRewardVideoAd.InteractionListener listener = interactionListener;
        if (listener != null) {
            listener.onRewardVideoShow();
        }
    }

    /**
     * Not deduplicated, unlike reportAdShow: every call logs and notifies.
     */
    public void reportError(int code, String msg) {
        // 上报日志
        EventReporter.reportEventOnly(ad,"EVENT_ERROR");

        final DspRewardVideoAd.InteractionListener listener = interactionListener;
        if (listener != null) {
            listener.onRewardVideoError(code, msg);
        }
    }

    public void reportComplete() {
        // 上报日志
        EventReporter.reportEvent(ad,"EVENT_COMPLETED","onRewardVideoAdVideoComplete");

        final DspRewardVideoAd.InteractionListener listener = interactionListener;
        if (listener != null) {
            listener.onRewardVideoComplete();
        }
    }

    public void reportReward() {
        // 上报日志
        EventReporter.reportEvent(ad,"EVENT_FINISH","onRewardVideoAdReward");

        final DspRewardVideoAd.InteractionListener listener = interactionListener;
        if (listener != null) {
            listener.onRewardVideoVerify();
        }
    }

    public void reportClose() {
        // 上报日志
        EventReporter.reportEventOnly(ad,"EVENT_CLOSE");

        final DspRewardVideoAd.InteractionListener listener = interactionListener;
        if (listener != null) {
            listener.onRewardVideoClose();
        }

        // Runs after the listener call, so the caller still receives onRewardVideoClose before the
        // listeners are cleared.
        release();
    }

    /**
     * Read in openLanding and passed to BrowserHelper.openLandingPage when the mode is 0.
     */
    public void setClickReportEnabled(boolean enabled) {
        clickReportEnabled = enabled;
    }

    /**
     * After this, callbacks reach no caller listener, and openLanding() does nothing unless a newer
     * wrapper is live.
     */
    public final void release() {
        interactionListener = null;
        messageCallback = null;
        downloadDialogListener = null;

        destroy();
        if (instance == this) {
            instance = null;
        }
    }


    @Override
    public void openLanding(@NonNull final Context context) {
        // Checks the static field rather than this object, so it returns silently whenever no
        // wrapper is live.
        if (instance == null) {
            return;
        }
        // Mode 0 opens the controller's landing page, passing null when there is no controller.
        // Mode 1 opens a browser for the ad. Any other value reports the default AdError to the
        // listener instead.
        switch (ad.l.e) {
            case 0:
                final AdController controller = adController;
                BrowserHelper.openLandingPage(context, controller != null ? controller.getLandingPage() : null, clickReportEnabled);
                break;
            case 1:
                BrowserHelper.openBrowser(context, ad);
                break;
            default:
                AdError error = AdError.defaultError();

                final DspRewardVideoAd.InteractionListener listener = interactionListener;
                if (listener != null) {
                    listener.onRewardVideoError(error.code, error.message);
                }
                break;
        }
    }

    @Override
    public void onDownloadConfirmDialogDismiss() {
        super.onDownloadConfirmDialogDismiss();

        // The base handling runs first, then the event goes to the optional caller listener;
        // onDownloadConfirmDialogShow below follows the same order.
        AdController.DownloadConfirmListener listener = downloadDialogListener;
        if (listener != null) {
            listener.onDownloadConfirmDialogDismiss();
        }
    }

    @Override
    public void onDownloadConfirmDialogShow() {
        super.onDownloadConfirmDialogShow();

        AdController.DownloadConfirmListener listener = downloadDialogListener;
        if (listener != null) {
            listener.onDownloadConfirmDialogShow();
        }
    }

    public void setInteractionListener(DspRewardVideoAd.InteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    public interface MessageCallback {
        void onMessage(String msg);
    }
}
