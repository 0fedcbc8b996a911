/*
 * Loads native express ads under ad type Feed: loadAd copies the request into the base fields,
 * clamps the ad count, keeps the listener and sends with requestNow. The base delivery path wraps
 * each entry in NativeExpressAdImpl and hands the list, or an error code and message, to that
 * listener.
 */
package ad.feed.loader;

import ad.core.core.core.impl.NativeExpressAdImpl;
import ad.core.core.core.util.ErrorReporter;

import androidx.annotation.NonNull;

import com.ipd.dsp.ad.DspNativeExpressAd;
import com.ipd.dsp.api.DspLoadManager;
import com.ipd.dsp.internal.d1.d;
import com.ipd.dsp.request.DspNativeExpressAdRequest;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressLoader extends BaseAdLoader<DspNativeExpressAd> {
    public DspLoadManager.NativeExpressAdListener listener;

    public void loadAd(@NonNull DspNativeExpressAdRequest request, @NonNull DspLoadManager.NativeExpressAdListener listener) {
        applyRequest(request, "Feed");
        setAdNum(request.getAdNum());
        // Kept before sending so delivery finds the listener in place.
        this.listener = listener;
        requestNow();
    }

    @Override
    public void applyDownloadConfirm(@NonNull List<? extends d> adList) {
        for (d ad : adList) {
            // Every entry gets r.b set to this loader's downloadConfirm value.
            ad.r.b = downloadConfirm;
        }
    }

    @Override
    public void onAdsLoaded(@NonNull List<DspNativeExpressAd> adsList) {
        // Results are discarded when no listener has been set.
        if (listener != null) {
            listener.onNativeExpressAdLoad(adsList);
        }
    }

    @Override
    public void onError(int code, @NonNull String message) {
        if (listener != null) {
            listener.onLoadError(code, message);
        }
    }

    @Override
    public List<DspNativeExpressAd> convertAds(@NonNull List<d> adList) {
        ArrayList<DspNativeExpressAd> ads = new ArrayList<>();
        for (d ad : adList) {
            try {
                ads.add(new NativeExpressAdImpl(ad));
            } catch (Throwable t) {
                // Failed wraps are reported and skipped; if all fail the empty list leads the base
                // class to report no ad.
                ErrorReporter.report(t);
            }
        }
        return ads;
    }

}
