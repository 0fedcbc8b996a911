package app.dsp.sdk.core.net;

import ad.core.core.core.net.HttpClient;

import app.dsp.sdk.core.request.DeviceStore;
import app.dsp.sdk.core.request.ReportRequest;

/**
 * Sends the DSP reports: a report is posted once, a tracking URL is fetched once.
 */
public final class DeviceAuthApi {
    private DeviceAuthApi() {
    }

    /** The same answer as the ad requests' HTTP. */
    public interface HttpCallback extends HttpClient.Callback {
    }

    public static void reportAppActivation(ReportRequest request) {
        HttpClient.post(request.url, request.params, 0, request.callback);
    }

    public static void fetchCertificate(DeviceStore request) {
        HttpClient.get(request.url, request.callback);
    }
}
