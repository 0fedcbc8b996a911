/* Stand-in for the DSP ad SDK's reward video ad type and the callbacks of its show. */
package com.ipd.dsp.ad;

public interface DspRewardVideoAd {
    interface InteractionListener {
        void onRewardVideoClick();

        void onRewardVideoShow();

        void onRewardVideoError(int code, String message);

        void onRewardVideoComplete();

        void onRewardVideoVerify();

        void onRewardVideoClose();
    }
}
