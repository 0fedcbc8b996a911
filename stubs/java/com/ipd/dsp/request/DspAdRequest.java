/* Stand-in for the DSP ad SDK's ad request: app, slot, user and whether downloads ask first. */
package com.ipd.dsp.request;

public class DspAdRequest {
    private final String appId;
    private final String posId;
    private final String userId;
    private final boolean downloadConfirm;

    public DspAdRequest(String appId, String posId, String userId, boolean downloadConfirm) {
        this.appId = appId;
        this.posId = posId;
        this.userId = userId;
        this.downloadConfirm = downloadConfirm;
    }

    public String getAppId() {
        return appId;
    }

    public String getPosId() {
        return posId;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isDownloadConfirm() {
        return downloadConfirm;
    }
}
