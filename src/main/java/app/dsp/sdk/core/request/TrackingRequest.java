package app.dsp.sdk.core.request;

import ad.core.core.core.net.HttpClient;

/**
 * A tracking URL to fetch, and who hears the answer (may be null).
 */
public class TrackingRequest {
    public final String url;
    public final HttpClient.Callback callback;

    public TrackingRequest(String url, HttpClient.Callback callback) {
        this.url = url;
        this.callback = callback;
    }
}
