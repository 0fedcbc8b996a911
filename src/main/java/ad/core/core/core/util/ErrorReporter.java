package ad.core.core.core.util;

import android.util.Log;

/**
 * Where the ad code's caught failures end: the log.
 */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void report(Throwable t) {
        Log.e("IPDDsp", "error", t);
    }
}
