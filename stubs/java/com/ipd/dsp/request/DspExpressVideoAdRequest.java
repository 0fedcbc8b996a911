/* Stand-in for the DSP ad SDK's express video (feed video) ad request: an ad request with the number of ads wanted. */
package com.ipd.dsp.request;

public class DspExpressVideoAdRequest extends DspAdRequest {
    private final int adNum;

    public DspExpressVideoAdRequest(String appId, String posId, String userId, boolean downloadConfirm, int adNum) {
        super(appId, posId, userId, downloadConfirm);
        this.adNum = adNum;
    }

    public int getAdNum() {
        return adNum;
    }
}
