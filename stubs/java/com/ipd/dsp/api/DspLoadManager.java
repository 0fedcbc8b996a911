/* Stand-in for the DSP ad SDK's load manager: the listeners its loads answer. */
package com.ipd.dsp.api;

import com.ipd.dsp.ad.DspExpressVideoAd;
import com.ipd.dsp.ad.DspNativeExpressAd;
import java.util.List;

public interface DspLoadManager {
    interface NativeExpressAdListener {
        void onNativeExpressAdLoad(List<DspNativeExpressAd> ads);

        void onLoadError(int code, String message);
    }

    interface ExpressVideoAdListener {
        void onExpressVideoAdLoad(List<DspExpressVideoAd> ads);

        void onLoadError(int code, String message);
    }
}
