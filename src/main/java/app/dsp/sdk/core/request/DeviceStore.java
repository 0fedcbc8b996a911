package app.dsp.sdk.core.request;

import app.dsp.sdk.core.net.DeviceAuthApi;

/**
 * A tracking URL to fetch, and who hears the answer (may be null).
 */
public class DeviceStore {
    public final String url;
    public final DeviceAuthApi.HttpCallback callback;

    public DeviceStore(String url, DeviceAuthApi.HttpCallback callback) {
        this.url = url;
        this.callback = callback;
    }
}
