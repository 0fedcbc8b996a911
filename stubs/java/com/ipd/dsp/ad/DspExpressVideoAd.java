/* Stand-in for the DSP ad SDK's express video ad type. */
package com.ipd.dsp.ad;

public interface DspExpressVideoAd {
}
