package app.dsp.sdk.core.common;

import ad.core.core.core.util.ErrorReporter;

/**
 * The DSP report code's failures go where the ad code's go.
 */
public class BaseApi {
    public static void logError(Throwable e) {
        ErrorReporter.report(e);
    }
}
