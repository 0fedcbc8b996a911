package ad.core.core.core.impl;

import ad.feed.loader.PricedAd;

import com.ipd.dsp.ad.DspExpressVideoAd;
import com.ipd.dsp.internal.d1.d;

/**
 * A loaded DSP ad as its listener receives it: the ad and its price.
 */
public class ExpressVideoAdImpl implements DspExpressVideoAd, PricedAd {
    public final d ad;

    public ExpressVideoAdImpl(d ad) {
        if (ad == null) {
            throw new IllegalArgumentException("no ad to wrap");
        }
        this.ad = ad;
    }

    @Override
    public int getEcpm() {
        return ad.ecpm;
    }
}
