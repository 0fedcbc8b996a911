package app.ads.sdk.core.base;

import ad.core.core.core.util.ErrorReporter;

/**
 * The ad wrappers' failures go where the ad code's go.
 */
public class BaseApi {
    public static void logError(Throwable e) {
        ErrorReporter.report(e);
    }
}
