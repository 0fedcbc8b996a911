package app.dsp.sdk.core.net;

import ad.core.core.core.net.HttpClient;

import app.dsp.sdk.core.request.ReportRequest;
import app.dsp.sdk.core.request.TrackingRequest;

/**
 * Sends the DSP reports: a report is posted once, a tracking URL is fetched once.
 */
public final class ReportSender {
    private ReportSender() {
    }

    public static void send(ReportRequest request) {
        HttpClient.post(request.url, request.params, 0, request.callback);
    }

    public static void ping(TrackingRequest request) {
        HttpClient.get(request.url, request.callback);
    }
}
