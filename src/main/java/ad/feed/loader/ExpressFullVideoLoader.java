/*
 * Loads express full-screen video ads: loadAd sets the base fields with ad type
 * ExpressFullVideoFeed, clamps the ad count, stores the listener and sends with requestNow.
 * Results come back through the base delivery path, where each entry is wrapped in
 * ExpressVideoAdImpl and the list or error reaches the stored listener.
 */
package ad.feed.loader;

import ad.core.core.core.impl.ExpressVideoAdImpl;
import ad.core.core.core.util.ErrorReporter;

import androidx.annotation.NonNull;

import com.ipd.dsp.ad.DspExpressVideoAd;
import com.ipd.dsp.api.DspLoadManager;
import com.ipd.dsp.internal.d1.d;
import com.ipd.dsp.request.DspExpressVideoAdRequest;

import java.util.ArrayList;
import java.util.List;

public class ExpressFullVideoLoader extends BaseAdLoader<DspExpressVideoAd> {
    public DspLoadManager.ExpressVideoAdListener listener;

    public void loadAd(@NonNull DspExpressVideoAdRequest req, @NonNull DspLoadManager.ExpressVideoAdListener listener) {
        applyRequest(req, "ExpressFullVideoFeed");
        setAdNum(req.getAdNum());
        // Stored before requestNow so the result callbacks can reach it.
        this.listener = listener;
        requestNow();
    }

    @Override
    public void applyDownloadConfirm(@NonNull List<? extends d> list) {
        for (d ad : list) {
            // Copies the loader's downloadConfirm flag into r.b of every entry.
            ad.r.b = downloadConfirm;
        }
    }

    @Override
    public void onAdsLoaded(@NonNull List<DspExpressVideoAd> ads) {
        // A null listener makes results and errors silently dropped.
        if (listener != null) {
            listener.onExpressVideoAdLoad(ads);
        }
    }

    @Override
    public void onError(int code, @NonNull String message) {
        if (listener != null) {
            listener.onLoadError(code, message);
        }
    }

    @Override
    public List<DspExpressVideoAd> convertAds(@NonNull List<d> list) {
        ArrayList<DspExpressVideoAd> ads = new ArrayList<>();
        for (d ad : list) {
            try {
                ads.add(new ExpressVideoAdImpl(ad));
            } catch (Throwable t) {
                // An entry that fails to wrap is reported and dropped, so the returned list can be
                // shorter than the input or empty.
                ErrorReporter.report(t);
            }
        }
        return ads;
    }
}
