package app.dsp.sdk.core.request;

import ad.core.core.core.net.HttpClient;

import app.dsp.sdk.core.net.Endpoints;

import java.util.Map;

/**
 * One DSP report: where it goes (the event URL unless given), its fields and who hears the answer.
 */
public class ReportRequest {
    public final String url;
    public final Map<String, Object> params;
    public final HttpClient.Callback callback;

    public ReportRequest(String url, Map<String, Object> params, HttpClient.Callback callback) {
        this.url = url;
        this.params = params;
        this.callback = callback;
    }

    public ReportRequest(Map<String, Object> params, HttpClient.Callback callback) {
        this(Endpoints.event(), params, callback);
    }
}
