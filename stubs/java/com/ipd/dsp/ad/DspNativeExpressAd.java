/* Stand-in for the DSP ad SDK's native express ad type. */
package com.ipd.dsp.ad;

public interface DspNativeExpressAd {
}
