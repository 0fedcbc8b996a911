package ad.core.core.core.request;

import ad.core.core.core.net.HttpClient;

import java.util.HashMap;

/**
 * One ad request: its form fields, how many times a failed attempt is tried again, and who hears
 * the answer.
 */
public class HttpRequest {
    public final HashMap<String, Object> params;
    public final int retryTime;
    public final HttpClient.Callback callback;

    public HttpRequest(HashMap<String, Object> params, int retryTime, HttpClient.Callback callback) {
        this.params = params;
        this.retryTime = retryTime;
        this.callback = callback;
    }
}
