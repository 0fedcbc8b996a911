/*
 * Stand-in for the DSP ad SDK's ad record: who asked for it, which creative it is, its price and
 * its tracking URLs. toParams gives the fields a report sends about the ad.
 */
package com.ipd.dsp.internal.data;

import java.util.HashMap;
import java.util.Map;

public class AdData {
    public String appId;
    public String posId;
    public String adType;
    public String requestId;
    public String creativeId;
    public int ecpm;
    public String[] clickUrls;
    public String[] exposeUrls;

    public Map<String, Object> toParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("appid", appId);
        params.put("ad_id", posId);
        params.put("ad_type", adType);
        params.put("request_id", requestId);
        params.put("creative_id", creativeId);
        params.put("ecpm", ecpm);
        return params;
    }
}
