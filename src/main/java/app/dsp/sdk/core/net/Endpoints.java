package app.dsp.sdk.core.net;

import ad.core.core.core.net.HttpClient;

/**
 * The DSP's report URLs, on the DSP server: clicks, the two exposure reports and ad events.
 */
public final class Endpoints {
    private Endpoints() {
    }

    public static String click() {
        return HttpClient.url("dsp/report/click");
    }

    public static String expose() {
        return HttpClient.url("dsp/report/expose");
    }

    public static String impression() {
        return HttpClient.url("dsp/report/impression");
    }

    public static String event() {
        return HttpClient.url("dsp/report/event");
    }
}
